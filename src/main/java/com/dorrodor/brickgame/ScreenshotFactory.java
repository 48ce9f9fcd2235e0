package com.dorrodor.brickgame;

/**
 * Where the shared screenshot goes: MainActivity.onFaceClick writes screenshot.jpg in the app's
 * storage directory.
 */
public class ScreenshotFactory {
	public static String imagePath = "screenshot.jpg";
}
