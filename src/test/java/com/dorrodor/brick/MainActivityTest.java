/*
 * Robolectric tests for MainActivity, built fresh before each test and run through setup. Each
 * test reaches the game's IFunctions through the activity's private game field. They check the
 * main frame layout, the order in which services stop at start and restart at destroy, and the
 * toast, exit and confirm dialogs. They also check the Android id and the connectivity check.
 * Dialog tests idle the main looper after clicking, so work the click posts has run before the
 * assertions.
 */
package com.dorrodor.brick;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.opengl.GLSurfaceView;
import android.provider.Settings;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.badlogic.gdx.utils.GdxNativesLoader;
import com.dorrodor.brickgame.IFunctions;
import com.dorrodor.brickgame.Tetris;
import com.google.android.gms.ads.AdView;

import java.lang.reflect.Field;
import java.util.Date;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	private ActivityController<MainActivity> controller;
	private MainActivity activity;
	private IFunctions functions;

	/**
	 * Must run before any test loads libGDX classes, so the game can start on the JVM without
	 * native libraries.
	 */
	@BeforeClass
	public static void disableNatives() {
		GdxNativesLoader.disableNativesLoading = true;
	}

	@Before
	public void start() throws Exception {
		// setup drives the activity through create, start, resume and visible. Idling the looper
		// then runs work posted during startup before the game field is read.
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
		ShadowLooper.idleMainLooper();
		Tetris game = (Tetris) field(activity, "game");
		functions = game.iFunctions;
	}

	/**
	 * getDeclaredField looks only at the runtime class itself, so the field must be declared on
	 * MainActivity, not inherited.
	 */
	static Object field(Object owner, String name) throws Exception {
		Field field = owner.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return field.get(owner);
	}

	@Test
	public void startPutsTheGameViewAndTheLoadedBannerInMainFrame() {
		FrameLayout frame = (FrameLayout) activity.findViewById(R.id.main_frame);
		// The game view comes first, with the banner above it anchored to the bottom.
		assertEquals(2, frame.getChildCount());
		assertTrue(frame.getChildAt(0) instanceof GLSurfaceView);
		assertTrue(frame.getChildAt(1) instanceof AdView);
		assertEquals(Gravity.BOTTOM, ((FrameLayout.LayoutParams) frame.getChildAt(1).getLayoutParams()).gravity);
	}

	@Test
	public void servicesStopOnStartAndStartOnDestroy() {
		Application application = RuntimeEnvironment.getApplication();
		// Stopped services are dequeued in order, so this fixes InvitePlayer being stopped before
		// AdvertisGames.
		assertEquals(InvitePlayer.class.getName(), shadowOf(application).getNextStoppedService().getComponent().getClassName());
		assertEquals(AdvertisGames.class.getName(), shadowOf(application).getNextStoppedService().getComponent().getClassName());

		controller.pause().stop().destroy();

		// Both services are started again, in the same order, once the activity is destroyed.
		Intent first = shadowOf(application).getNextStartedService();
		Intent second = shadowOf(application).getNextStartedService();
		assertEquals(InvitePlayer.class.getName(), first.getComponent().getClassName());
		assertEquals(AdvertisGames.class.getName(), second.getComponent().getClassName());
	}

	@Test
	public void showToastShowsTheText() {
		functions.showToast("Saved");
		assertEquals("Saved", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void exitDialogYesTracksOnlineMinutesAndFinishes() {
		// onlineDate is static, so setting it five minutes back makes the exit event report 5
		// minutes.
		Tetris.onlineDate = new Date(System.currentTimeMillis() - 5 * 60 * 1000);
		functions.callToExit();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Do you want to exit?", shadowOf(dialog).getMessage().toString());

		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();

		// The tracked event is read back from the log under the "Tracker" tag, and the first entry
		// is taken.
		String event = ShadowLog.getLogsForTag("Tracker").get(0).msg;
		assertTrue(event, event.contains("category=Exit, action=onlineTime , label="));
		assertTrue(event, event.contains(": 5 minutes, value=1"));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void createDialogRunsOkOnYesAndCancelOnNo() {
		// AtomicInteger gives the anonymous runnables a counter they can change, which a captured
		// int could not.
		final AtomicInteger ok = new AtomicInteger();
		final AtomicInteger cancel = new AtomicInteger();
		Runnable okRun = new Runnable() {
			public void run() {
				ok.incrementAndGet();
			}
		};
		Runnable cancelRun = new Runnable() {
			public void run() {
				cancel.incrementAndGet();
			}
		};

		functions.createDialog("Submit?", okRun, cancelRun);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Submit?", shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(1, ok.get());
		assertEquals(0, cancel.get());

		// The same runnables are reused, so the counts add up. A negative click leaves ok at 1 and
		// raises cancel to 1.
		functions.createDialog("Submit?", okRun, cancelRun);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(1, ok.get());
		assertEquals(1, cancel.get());
	}

	@Test
	public void androidIdIsTheSecureSetting() {
		Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
		assertEquals("a1b2c3", functions.getAndroidId());
	}

	@Test
	public void isInternetFollowsTheActiveNetwork() {
		Application application = RuntimeEnvironment.getApplication();
		// Granted first so the network state can be read.
		shadowOf(application).grantPermissions(Manifest.permission.ACCESS_NETWORK_STATE);
		ConnectivityManager connectivity = (ConnectivityManager) application
				.getSystemService(ConnectivityManager.class);

		shadowOf(connectivity).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
				NetworkInfo.State.CONNECTED));
		assertTrue(functions.isInternet());

		// With no active network, isInternet must report false.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		assertFalse(functions.isInternet());
	}
}
