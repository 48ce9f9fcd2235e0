/*
 * Callback pair for the success or failure of a server message request.
 */
package com.dorrodor.brickgame.leaderboard;

public interface GetServerMsgEventListener {
	public void onGetServerMsgSucess(String loc);
	public void onGetServerMsgFailure(String response);
}
