/*
 * Boots MainActivity under Robolectric with libGDX natives off and lets queued main-thread work
 * run. It then prints whether the activity is still alive, its whole view tree, and the latest
 * toast and showing dialog, if any.
 */
package com.dorrodor.brick;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;

import com.badlogic.gdx.utils.GdxNativesLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts the app in its host here, Robolectric (README: mvn -q test -Dtest=StartApp): MainActivity
 * is created, started and resumed with the device stand-in, and what it shows is printed.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() {
		// Set before the activity is built, so creating it loads no native libraries.
		GdxNativesLoader.disableNativesLoading = true;
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Runs the tasks the activity posted to the main looper during setup, so the printout
		// shows the state after them.
		ShadowLooper.idleMainLooper();
		System.out.println("MainActivity resumed: " + !activity.isFinishing());
		print(activity.getWindow().getDecorView(), "");
		System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
		Dialog dialog = ShadowDialog.getLatestDialog();
		System.out.println("dialog: " + (dialog != null && dialog.isShowing() ? dialog : "none"));
	}

	/**
	 * Walks the tree depth first: each view prints on its own line, children two spaces deeper
	 * than their parent, and views with no id print no id part.
	 */
	private static void print(View view, String indent) {
		String id = view.getId() == View.NO_ID ? "" : " id=" + view.getResources().getResourceEntryName(view.getId());
		System.out.println(indent + view.getClass().getName() + id + (view.getVisibility() == View.VISIBLE ? "" : " (hidden)"));
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				print(((ViewGroup) view).getChildAt(i), indent + "  ");
	}
}
