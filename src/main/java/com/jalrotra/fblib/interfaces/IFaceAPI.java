package com.jalrotra.fblib.interfaces;

import java.util.ArrayList;

public interface IFaceAPI {

	public void login(Runnable onStart,Runnable onError,Runnable onCancel,Runnable onComplete, int callbackCode);
	public void logout(Runnable onStart,Runnable onError,Runnable onCancel,Runnable onComplete);

	public void postToWall(String name, String description, String caption, String link, String picture,
			String actionName,Runnable onStart,Runnable onError,Runnable onCancel,Runnable onComplete );
	public void postWallDialog(String name,String description,String caption,String image, String appId,Runnable onStart,Runnable onError,Runnable onCancel,Runnable onComplete);
	public void inviteFriends(String message,String image,String appLink,Runnable onStart,Runnable onError,Runnable onCancel,Runnable onComplete );

	public void postScoreToFace(final int score, Runnable onStart,Runnable onError,Runnable onCancel,Runnable onComplete );
	public void postImageToWall(String name,String description,String caption,String image, String appId,Runnable onStart,Runnable onError,Runnable onCancel,Runnable onComplete);
	
	
	public ArrayList<String> getFriendsUid();
	public void fetchScoreboard(Runnable onStart,Runnable onError,Runnable onCancel,Runnable onComplete);
	public boolean isLoggedin();
	
	public String getUserId();
	public void connectToFace(Runnable onStart,Runnable onError,Runnable onCancel,Runnable onComplete, int code);
	
}
