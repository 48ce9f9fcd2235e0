/*
 * Posts deviceid, modeid, score, name and gameid, in that order, on a new thread, so the listener
 * runs on that thread. A thrown exception reports "Network Connection Error". A body of exactly
 * "[]" counts as failure, and anything else goes to onSubmitScoreSucess.
 */
package com.dorrodor.brickgame.leaderboard;

public class SubmitScoreAdapter {
	SubmitScoreEventListener listener;
	CustomHttpClient httpClient;

	public SubmitScoreAdapter(SubmitScoreEventListener listener) {
		this.listener = listener;
		httpClient = new CustomHttpClient("http://leaderboard.example/social/index.php/services/submitscore");
	}

	public void submitScore(String deviceid, String modeid, String score, String name, String gameid) {
		httpClient.clearParam();
		httpClient.addParam("deviceid", deviceid);
		httpClient.addParam("modeid", modeid);
		httpClient.addParam("score", score);
		httpClient.addParam("name", name);
		httpClient.addParam("gameid", gameid);
		new Request().start();
	}

	private class Request extends Thread {
		public void run() {
			String result;
			try {
				result = httpClient.request();
			} catch (Exception e) {
				listener.onSubmitScoreFailure("Network Connection Error");
				return;
			}
			if (!result.equals("[]")) {
				listener.onSubmitScoreSucess(result);
			} else {
				listener.onSubmitScoreFailure(result);
			}
		}
	}
}
