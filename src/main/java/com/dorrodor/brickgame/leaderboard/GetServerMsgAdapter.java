/*
 * Fetches messages for a game id on a background thread and reports them through the leaderboard
 * listener callbacks.
 */
package com.dorrodor.brickgame.leaderboard;

public class GetServerMsgAdapter {
	GetLeaderBoardEventListener listener;
	CustomHttpClient httpClient;

	public GetServerMsgAdapter(GetLeaderBoardEventListener listener) {
		this.listener = listener;
		httpClient = new CustomHttpClient("http://leaderboard.example/social/index.php/services/getnews");
	}

	public void getServerMsg(String gameid) {
		httpClient.clearParam();
		httpClient.addParam("gameid", gameid);
		new Request().start();
	}

	private class Request extends Thread {
		public void run() {
			String result;
			try {
				result = httpClient.request();
			} catch (Exception e) {
				// A network error and an empty result both report an empty string, so the listener
				// cannot tell them apart.
				listener.onGetLeaderBoardFailure("");
				return;
			}
			System.out.println("result = "+result);
			// Calling equals on the literal means a null result goes to success instead of
			// throwing.
			if ( "[]".equals(result) == false) {
				listener.onGetLeaderBoardSuccess(result);
			}
			else {
				listener.onGetLeaderBoardFailure("");
			}
		}
	}
}
