/*
 * Tests the two notification services by calling their private act method directly rather than
 * waiting for their 12-hour timers. A GameServer started on a free port is set as the HTTP proxy
 * through system properties. Plain-http requests made by the services therefore reach it whatever
 * host they name. AdvertisGames posts under notification id 1 and InvitePlayer under id 2, and
 * each test checks its own id.
 */
package com.dorrodor.brick;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.InetSocketAddress;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotification;

import server.GameServer;

@RunWith(RobolectricTestRunner.class)
public class ServicesTest {
	private static HttpServer server;

	@BeforeClass
	public static void startServer() {
		// Port 0 lets the system pick a free port, which is then read back for the proxy setting.
		server = GameServer.start(0);
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", "" + server.getAddress().getPort());
	}

	@AfterClass
	public static void stopServer() {
		server.stop(0);
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
	}

	// act() is what each service's timer runs every 12 hours.
	private static void act(Service service) throws Exception {
		Method act = service.getClass().getDeclaredMethod("act");
		act.setAccessible(true);
		act.invoke(service);
	}

	private static Notification posted(int id) {
		NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// shadowOf(manager) gives the notification last posted under this id, and the assertion
		// fails the test if none was posted.
		Notification notification = shadowOf(manager).getNotification(id);
		assertNotNull(notification);
		return notification;
	}

	@Test
	public void advertisGamesPostsAProductFromTheNotifyServer() throws Exception {
		act(Robolectric.buildService(AdvertisGames.class).get());

		ShadowNotification notification = shadowOf(posted(1));
		assertEquals("Brick Game", notification.getContentTitle());
		assertEquals("Play Brick Game again and beat your best score!", notification.getContentText());
		Intent open = shadowOf(posted(1).contentIntent).getSavedIntent();
		assertEquals(Intent.ACTION_VIEW, open.getAction());
		assertEquals("https://play.google.com/store/apps/details?id=com.dorrodor.brick", open.getDataString());
	}

	@Test
	public void advertisGamesPostsNothingForAnEmptyReply() throws Exception {
		// A second server on the loopback address answers every request with status 200 and,
		// because of length -1, no body.
		HttpServer empty = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		empty.createContext("/", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				exchange.sendResponseHeaders(200, -1);
				exchange.close();
			}
		});
		empty.start();
		System.setProperty("http.proxyPort", "" + empty.getAddress().getPort());
		try {
			act(Robolectric.buildService(AdvertisGames.class).get());
		} finally {
			// Restored in finally, so later tests reach GameServer again even if act throws.
			System.setProperty("http.proxyPort", "" + server.getAddress().getPort());
			empty.stop(0);
		}
		NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// An empty reply must leave no notification posted at all.
		assertEquals(0, shadowOf(manager).size());
	}

	@Test
	public void invitePlayerPostsANotificationOpeningTheGame() throws Exception {
		// create runs onCreate, which schedules the service's timer.
		InvitePlayer invitePlayer = Robolectric.buildService(InvitePlayer.class).create().get();
		act(invitePlayer);

		Notification notification = posted(2);
		assertEquals(R.drawable.teamlogo, notification.icon);
		assertEquals(MainActivity.class.getName(),
				shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
		// onDestroy cancels that timer so it does not outlive the test.
		invitePlayer.onDestroy();
	}
}
