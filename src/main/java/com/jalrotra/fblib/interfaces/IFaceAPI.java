/*
 * Declares the social actions a client provides: login, logout, wall posts, invites, score
 * posting, scoreboard fetch, and queries for login state, user id and friend ids. Every action
 * method takes four Runnables, named for start, error, cancel and completion, which the
 * implementation calls as the action proceeds. The int on login and connectToFace selects a kind
 * of login or connection; MainActivity passes FBMain.typeConnectWithGetFriendsList to
 * connectToFace.
 */
package com.jalrotra.fblib.interfaces;

import java.util.ArrayList;

public interface IFaceAPI {

	public void login(Runnable onStart,Runnable onError,Runnable onCancel,Runnable onComplete, int typeLogin);
	public void logout(Runnable onStart,Runnable onError,Runnable onCancel,Runnable onComplete);

	public void postToWall(String message, String slogan, String description, String caption, String iconLink,
			String downloadLink,Runnable onStart,Runnable onError,Runnable onCancel,Runnable onComplete );
	public void postWallDialog(String slogan,String description,String caption,String iconLink, String downloadLink,Runnable onStart,Runnable onError,Runnable onCancel,Runnable onComplete);
	public void inviteFriends(String slogan,String iconLink,String downloadLink,Runnable onStart,Runnable onError,Runnable onCancel,Runnable onComplete );

	/**
	 * The score is final so an implementation can read it from an inner callback.
	 */
	public void postScoreToFace(final int score, Runnable onStart,Runnable onError,Runnable onCancel,Runnable onComplete );
	public void postImageToWall(String slogan,String description,String caption,String imagePath, String downloadLink,Runnable onStart,Runnable onError,Runnable onCancel,Runnable onComplete);
	
	
	public ArrayList<String> getFriendsUid();
	/**
	 * Fills the scoreboard data that MainActivity later reads through FBMain's getLeaderBoards.
	 */
	public void fetchScoreboard(Runnable onStart,Runnable onError,Runnable onCancel,Runnable onComplete);
	public boolean isLoggedin();
	
	public String getUserId();
	public void connectToFace(Runnable onStart,Runnable onError,Runnable onCancel,Runnable onComplete, int typeConnect);
	
}
