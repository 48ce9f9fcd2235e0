/*
 * Sets modeid and deviceid on its client, then sends from a new thread, so the listener is called
 * on that thread. Any exception yields "Network Connection Error", and a reply of exactly "[]"
 * goes to the failure callback as is.
 */
package com.dorrodor.brickgame.leaderboard;

public class GetLeaderBoardAdapter {
	GetLeaderBoardEventListener listener;
	CustomHttpClient httpClient;

	public GetLeaderBoardAdapter(GetLeaderBoardEventListener listener) {
		this.listener = listener;
		httpClient = new CustomHttpClient("http://leaderboard.example/social/index.php/services/getleaderboard");
	}

	public void getLeaderBoard(String modeid, String deviceid) {
		httpClient.clearParam();
		httpClient.addParam("modeid", modeid);
		httpClient.addParam("deviceid", deviceid);
		new Request().start();
	}

	private class Request extends Thread {
		public void run() {
			String result;
			try {
				result = httpClient.request();
			} catch (Exception e) {
				listener.onGetLeaderBoardFailure("Network Connection Error");
				return;
			}
			if (!result.equals("[]")) {
				listener.onGetLeaderBoardSuccess(result);
			} else {
				listener.onGetLeaderBoardFailure(result);
			}
		}
	}
}
