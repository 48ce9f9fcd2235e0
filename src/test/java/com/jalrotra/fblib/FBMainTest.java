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
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.model.GraphObject;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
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
	private final StringBuilder calls = new StringBuilder();

	@Before
	public void setUp() {
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		fb = new FBMain(activity);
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
		AccessToken token = AccessToken.createFromExistingAccessToken("token",
				new Date(System.currentTimeMillis() + 3600000), new Date(),
				AccessTokenSource.FACEBOOK_APPLICATION_WEB, permissions);
		Session.openActiveSessionWithAccessToken(activity, token, null);
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void experiment() {
		assertFalse(fb.isLoggedin());
		grantedSession(Arrays.asList("public_profile", "email"));
		fb.fetchScoreboard(record("start"), record("error"), record("cancel"), record("complete"));
		ShadowLooper.idleMainLooper();
		System.out.println("CALLS " + calls + " logged " + fb.isLoggedin());
		Intent next = shadowOf(activity).getNextStartedActivity();
		System.out.println("NEXT " + next);
	}
}
