/*
 * Callback pair for the success or failure of a score submission.
 */
package com.dorrodor.brickgame.leaderboard;

public interface SubmitScoreEventListener {
	public void onSubmitScoreSucess(String loc);
	public void onSubmitScoreFailure(String response);
}
