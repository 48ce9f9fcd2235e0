/*
 * Callbacks that receive the outcome of an existence check request.
 */
package com.dorrodor.brickgame.leaderboard;

public interface CheckExistEventListener {
	public void onCheckExistEventSuccess(String loc);
	public void onCheckExistEventFailure(String response);
}
