/*
 * Sends a device id and mode id to a remote endpoint and reports the reply to the listener. The
 * request runs on a new background thread for each call.
 */
package com.dorrodor.brickgame.leaderboard;

public class CheckExistAdapter {
	CheckExistEventListener listener;
	CustomHttpClient httpClient;
	public CheckExistAdapter(CheckExistEventListener listener){
		this.listener = listener;
		httpClient = new CustomHttpClient("http://leaderboard.example/social/index.php/services/checkexist");
	}
	public void checkExist(String deviceid,String modeid) {
		// The parameters sit on the one shared client, so they are cleared and set again on every
		// call instead of piling up.
		httpClient.clearParam();
		httpClient.addParam("deviceid", deviceid);
		httpClient.addParam("modeid", modeid);
		System.out.println("checkExist "+deviceid);
		new Request().start();
	}

	private class Request extends Thread {
		public void run() {
			String result;
			// The listener callbacks run on this worker thread, not on the caller's thread. Any
			// exception from the request becomes the same fixed failure message.
			try {
				result = httpClient.request();
			} catch (Exception e) {
				listener.onCheckExistEventFailure("Network Connection Error");
				return;
			}
			System.out.println(result+" "+result.length());
			// Only the exact text [] counts as no match, and it is passed on as the failure
			// response. Any other body goes to success.
			if ( !(result.equals("[]")) ) {
				System.out.print("pos");
				listener.onCheckExistEventSuccess(result);
			}
			else{
				System.out.print("not pos");
				listener.onCheckExistEventFailure(result);
			}
			
		}
	}
}
