/*
 * Callbacks that receive a fetched response body or a failure reason.
 */
package com.dorrodor.brickgame.leaderboard;

public interface GetLeaderBoardEventListener {
	public void onGetLeaderBoardSuccess(String loc);
	public void onGetLeaderBoardFailure(String response);
}
