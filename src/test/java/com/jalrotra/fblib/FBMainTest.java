/*
 * Drives FBMain inside a Robolectric activity with the Facebook SDK's real Session. Tests open
 * sessions from a made-up access token, call connectToFace, logout and fetchScoreboard, and then
 * check which activity was started and which callbacks ran. Callbacks are Runnables that append
 * their names to a shared log, so the log shows both which ran and in what order. Friends replies
 * go straight into FBMain's private parser by reflection, and the main looper is idled after each
 * step so posted callbacks run before the asserts.
 */
package com.jalrotra.fblib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;

import com.facebook.AccessToken;
import com.facebook.AccessTokenSource;
import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.model.GraphObject;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class FBMainTest {
	private Activity activity;
	private FBMain fb;
	/**
	 * Log of callback names in run order, each followed by a space.
	 */
	private final StringBuilder calls = new StringBuilder();

	@Before
	public void setUp() {
		// the SDK keeps the active session in a static field, which outlives each test
		Session.setActiveSession(null);
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		fb = new FBMain(activity);
		// Called with null, as on a first launch, before any test call.
		fb.onCreate(null);
	}

	private Runnable record(final String name) {
		return new Runnable() {
			public void run() {
				calls.append(name).append(' ');
			}
		};
	}

	// a session already granted these permissions, as the token cache gives it back
	private void grantedSession(List<String> permissions) {
		// Valid for an hour from now, so the session treats it as unexpired.
		AccessToken token = AccessToken.createFromExistingAccessToken("token",
				new Date(System.currentTimeMillis() + 3600000), new Date(),
				AccessTokenSource.FACEBOOK_APPLICATION_WEB, permissions);
		Session.openActiveSessionWithAccessToken(activity, token, null);
		// Lets the session's opening callbacks posted to the main looper run.
		ShadowLooper.idleMainLooper();
	}

	private String nextStartedActivity() {
		Intent next = shadowOf(activity).getNextStartedActivity();
		// Class name of the next activity the test activity started, or null when none was
		// started.
		return next == null ? null : next.getComponent().getClassName();
	}

	// hands FBMain a me/friends reply as the Graph request would
	private void friendsReply(String json) throws Exception {
		// Response's constructor isn't public, so it is reached by reflection and built with no
		// request or connection, only the JSON text and its graph object.
		Constructor<Response> constructor = Response.class.getDeclaredConstructor(Request.class,
				HttpURLConnection.class, String.class, GraphObject.class, boolean.class);
		constructor.setAccessible(true);
		Response response = constructor.newInstance(null, null, json,
				GraphObject.Factory.create(new JSONObject(json)), false);
		Method extract = FBMain.class.getDeclaredMethod("extractResultListFriendsUids", Response.class);
		extract.setAccessible(true);
		extract.invoke(fb, response);
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void connectStartsFacebookLogin() {
		fb.connectToFace(record("start"), record("error"), record("cancel"), record("complete"),
				FBMain.typeConnectWithGetFriendsList);

		// Connecting with no session launches the SDK's login activity, start runs first, and
		// nothing is logged in until the login returns.
		assertEquals("com.facebook.LoginActivity", nextStartedActivity());
		assertTrue(calls.toString().startsWith("start "));
		assertFalse(fb.isLoggedin());
	}

	@Test
	public void isLoggedinFollowsTheOpenedSessionUntilLogout() {
		grantedSession(Arrays.asList("public_profile", "email"));
		// An open session alone doesn't count: fb is logged in only after connectToFace picks the
		// session up.
		assertFalse(fb.isLoggedin());

		fb.connectToFace(null, null, null, null, FBMain.typeConnectNormal);
		ShadowLooper.idleMainLooper();
		assertTrue(fb.isLoggedin());

		fb.logout(record("start"), record("error"), record("cancel"), record("complete"));
		assertFalse(fb.isLoggedin());
		// Logout runs only the start and complete callbacks.
		assertEquals("start complete ", calls.toString());
	}

	@Test
	public void scoreboardAsksForTheFriendsPermissionOnlyWhenMissing() {
		grantedSession(Arrays.asList("public_profile", "email"));
		fb.fetchScoreboard(null, null, record("cancel"), null);
		ShadowLooper.idleMainLooper();
		// Without user_friends, fetchScoreboard asks for it through the login activity.
		assertEquals("com.facebook.LoginActivity", nextStartedActivity());

		grantedSession(Arrays.asList("public_profile", "email", "user_friends"));
		fb.fetchScoreboard(null, null, record("cancel"), null);
		ShadowLooper.idleMainLooper();
		assertNull(nextStartedActivity());
		// With user_friends granted, nothing is launched and cancel isn't run.
		assertEquals("", calls.toString());
	}

	@Test
	public void friendsReplyGivesTheIdsAndAMalformedOneAnError() throws Exception {
		fb.connectToFace(null, record("error"), null, record("complete"), FBMain.typeConnectWithGetFriendsList);
		// pictures already cached: no download
		fb.getProfilesImage().put("11", Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));

		friendsReply("{\"data\":[{\"id\":\"11\",\"name\":\"Ann\"},{\"id\":\"22\",\"name\":\"Bob\"}]}");
		// Ids come out in reply order, and complete runs once.
		assertEquals(Arrays.asList("11", "22"), fb.getFriendsUid());
		assertEquals("complete ", calls.toString());

		friendsReply("{\"data\":[{\"name\":\"Cid\"}]}");
		// An entry without an id makes the parser run the error callback.
		assertTrue(calls.toString(), calls.toString().startsWith("complete error "));
	}

	@Test
	public void connectWithNoFriendsCompletes() throws Exception {
		fb.connectToFace(null, record("error"), null, record("complete"), FBMain.typeConnectWithGetFriendsList);
		friendsReply("{\"data\":[]}");
		// An empty data list still completes.
		assertEquals("complete ", calls.toString());
	}
}
