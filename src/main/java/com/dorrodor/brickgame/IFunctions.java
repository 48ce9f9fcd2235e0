/*
 * A platform bridge that the core game code calls for services the host supplies: exit, ads,
 * toasts, dialogs, connectivity, a device id, tracking, a file resolver, and social posting with
 * leaderboards and profile images. Each social method reports progress through four Runnables in
 * the fixed order start, error, cancel, complete.
 */
package com.dorrodor.brickgame;

import com.badlogic.gdx.assets.loaders.FileHandleResolver;
import com.badlogic.gdx.graphics.Texture;

import java.util.ArrayList;
import java.util.HashMap;

public interface IFunctions {
	public abstract void callToExit();

	public abstract void showAdView();

	public abstract void hideAdView();

	public abstract void showToast(String toast);

	public abstract void displayInterstitial();

	public abstract String getAndroidId();

	public abstract boolean isInternet();

	/**
	 * Uses the same four-callback order as the other social methods.
	 */
	public abstract void connectToFace(Runnable onStart, Runnable onError, Runnable onCancel, Runnable onComplete);

	public abstract boolean isLoggined();

	public abstract FileHandleResolver getFileHandleResolver();

	public abstract void inviteFriends(String slogan, String iconLink, String downloadLink, Runnable onStart,
			Runnable onError, Runnable onCancel, Runnable onComplete);

	public abstract void postImageToWall(String slogan, String description, String caption, String imagePath, String downloadLink,
			Runnable onStart, Runnable onError, Runnable onCancel, Runnable onComplete);

	public abstract void postWallDialog(String slogan, String description, String caption, String iconLink, String downloadLink,
			Runnable onStart, Runnable onError, Runnable onCancel, Runnable onComplete);

	public abstract ArrayList<ScoreboardObject> getFaceLeaderBoards();

	public abstract void fetchScoreboard(Runnable onStart, Runnable onError, Runnable onCancel, Runnable onComplete);

	public abstract HashMap<String, Texture> getImageProfiles();

	/**
	 * Callback order is start, error, cancel, complete. GameScreen passes its runnables by
	 * position, so reordering these parameters changes which of its handlers runs.
	 */
	public abstract void postScoreToFace(int score, Runnable onStart, Runnable onError, Runnable onCancel,
			Runnable onComplete);

	/**
	 * These dialog methods sit on the platform side; GameScreen uses its own LoadingDialog
	 * instead.
	 */
	public abstract void showWaitingDialog();

	public abstract void hideWaitingDialog();

	/**
	 * GameScreen runs its flow from positive and passes an empty negative.
	 */
	public abstract void createDialog(String string, Runnable positive, Runnable negative);

	public abstract void track(String category, String action, String label, long value);

}
