/*
 * Runs the game's leaderboard, score-submission, player-lookup and news requests against a local
 * HTTP server, reaching it through the http.proxyHost and http.proxyPort system properties. Each
 * adapter answers on a worker thread, so every call gets a Reply whose latch the test awaits
 * before reading the success flag and text. setUp starts the server on a free port and gives the
 * device a known Android ID; tearDown stops the server and clears the proxy and the static world
 * score.
 */
package com.dorrodor.brickgame.leaderboard;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.provider.Settings;

import com.badlogic.gdx.utils.GdxNativesLoader;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.dorrodor.brick.MainActivity;
import com.dorrodor.brickgame.LeaderFrame;
import com.dorrodor.brickgame.Tetris;
import com.jalrotra.fblib.FBMain;
import com.jalrotra.fblib.interfaces.ScoreboardEntry;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.GameServer;

/**
 * The leaderboard and news calls through Tetris and GetServerMsgAdapter against the server
 * stand-in, reached through the JVM's proxy settings.
 */
@RunWith(RobolectricTestRunner.class)
public class LeaderboardTest {

	private HttpServer server;
	private MainActivity activity;
	private Tetris tetris;

	@Before
	public void setUp() throws Exception {
		GdxNativesLoader.disableNativesLoading = true;
		// Port 0 lets the system pick a free port, which is read back for the proxy settings.
		server = GameServer.start(0);
		proxyTo(server.getAddress().getPort());
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Gives the device a known ANDROID_ID before any request is made.
		Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "player-device");
		tetris = (Tetris) field(activity, "game");
	}

	@After
	public void tearDown() {
		server.stop(0);
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
		ModeLeaderBoard.myWorldScore = 0;
	}

	@Test
	public void submittedScoreComesBackRanked() throws Exception {
		Reply rival = new Reply();
		// Another player is on the board first, so Ann's later 500 ranks behind its 900.
		new SubmitScoreAdapter(rival).submitScore("rival-device", "1", "900", "Rival", "1");
		rival.await();

		Reply unknown = new Reply();
		tetris.checkExist(unknown);
		unknown.await();
		// Before any submission the lookup fails, and the text passed on is the server's empty
		// list.
		assertFalse(unknown.success);
		assertEquals("[]", unknown.text);

		Reply before = new Reply();
		tetris.getLeaderBoard(before);
		before.await();
		// A rank of -1 is what parseModeData gives while the player is not on the board yet.
		assertEquals(-1, LeaderFrame.parseModeData(0, before.text).getRank());

		Reply submitted = new Reply();
		tetris.submitScore(submitted, 500, "Ann");
		submitted.await();
		assertTrue(submitted.success);
		// The submit reply already carries the board, where 500 after 900 is rank 2.
		assertEquals(2, LeaderFrame.parseModeData(0, submitted.text).getRank());

		Reply known = new Reply();
		tetris.checkExist(known);
		known.await();
		assertTrue(known.success);
		assertEquals("Ann", new JsonReader().parse(known.text).getString("name"));

		Reply board = new Reply();
		tetris.getLeaderBoard(board);
		board.await();
		assertTrue(board.success);
		ModeLeaderBoard data = LeaderFrame.parseModeData(0, board.text);
		// Entries come best first, each with its own id, and the player's own name, score and rank
		// are picked out.
		assertArrayEquals(new String[] { "Rival", "Ann" }, data.getNames());
		assertArrayEquals(new int[] { 900, 500 }, data.getScores());
		assertNotEquals(data.getIds()[0], data.getIds()[1]);
		assertEquals("Ann", data.getName());
		assertEquals(500, data.getScore());
		assertEquals(2, data.getRank());
	}

	@Test
	public void newsTellsTheSubmissionsAndNoneFails() throws Exception {
		Reply none = new Reply();
		// With nothing submitted, the news call fails with an empty text.
		new GetServerMsgAdapter(none).getServerMsg("1");
		none.await();
		assertFalse(none.success);
		assertEquals("", none.text);

		Reply submitted = new Reply();
		tetris.submitScore(submitted, 300, "Ann");
		submitted.await();

		Reply news = new Reply();
		new GetServerMsgAdapter(news).getServerMsg("1");
		news.await();
		assertTrue(news.success);
		JsonValue entry = new JsonReader().parse(news.text).get(0);
		// Each submission becomes a news entry with a description and a non-empty time.
		assertEquals("Ann scored 300", entry.getString("Description"));
		assertFalse(entry.getString("time").isEmpty());
	}

	@Test
	public void serverDownGoesToFailure() throws Exception {
		// With the server stopped every request fails; each Reply is awaited in turn before its
		// flag is read.
		server.stop(0);
		Reply exists = new Reply();
		tetris.checkExist(exists);
		Reply submitted = new Reply();
		tetris.submitScore(submitted, 500, "Ann");
		Reply board = new Reply();
		tetris.getLeaderBoard(board);
		Reply news = new Reply();
		new GetServerMsgAdapter(news).getServerMsg("1");
		for (Reply reply : new Reply[] { exists, submitted, board, news }) {
			reply.await();
			assertFalse(reply.success);
		}
		assertEquals("Network Connection Error", board.text);
	}

	@Test
	public void emptyOrErrorRepliesGoToFailure() throws Exception {
		// A second server on a free loopback port answers every path with the body [], differing
		// only in status.
		HttpServer faulty = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		faulty.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws java.io.IOException {
				byte[] body = "[]".getBytes("UTF-8");
				// getleaderboard answers "[]", the rest a server error
				exchange.sendResponseHeaders(exchange.getRequestURI().getPath().endsWith("getleaderboard") ? 200 : 500,
						body.length);
				exchange.getResponseBody().write(body);
				exchange.close();
			}
		});
		faulty.start();
		proxyTo(faulty.getAddress().getPort());
		try {
			Reply board = new Reply();
			tetris.getLeaderBoard(board);
			board.await();
			// A 200 reply whose list is empty still counts as failure and passes the body on.
			assertFalse(board.success);
			assertEquals("[]", board.text);

			Reply submitted = new Reply();
			tetris.submitScore(submitted, 500, "Ann");
			submitted.await();
			assertFalse(submitted.success);
			// A 500 status fails with the same text as an unreachable server.
			assertEquals("Network Connection Error", submitted.text);
		} finally {
			faulty.stop(0);
		}
	}

	@Test
	public void friendsListIsBestFirst() throws Exception {
		FBMain fb = (FBMain) field(activity, "fb");
		fb.getLeaderBoards().put("1", new ScoreboardEntry("1", "Amy", 30));
		fb.getLeaderBoards().put("2", new ScoreboardEntry("2", "Bob", 90));
		fb.getLeaderBoards().put("3", new ScoreboardEntry("3", "Cat", 60));
		// The friends tab is built from FBMain's scoreboard map, sorted from the highest score
		// down (Bob 90, Cat 60, Amy 30), with the ids following their names.
		ModeLeaderBoard friends = new ModeLeaderBoard(0).creatOnlineData(tetris.iFunctions.getFaceLeaderBoards());
		assertArrayEquals(new String[] { "Bob", "Cat", "Amy" }, friends.getNames());
		assertArrayEquals(new int[] { 90, 60, 30 }, friends.getScores());
		assertArrayEquals(new String[] { "2", "3", "1" }, friends.getIds());

		// without Facebook's scores the friends tab holds the player's world score alone
		ModeLeaderBoard.myWorldScore = 500;
		ModeLeaderBoard offline = new ModeLeaderBoard(0).createOfflineData();
		assertArrayEquals(new int[] { 500 }, offline.getScores());
		assertEquals(1, offline.getNames().length);
		// The single entry is the player, so the rank is 1.
		assertEquals(1, offline.getRank());
	}

	/**
	 * HttpURLConnection reads these properties, sending plain HTTP requests for any host to the
	 * local port.
	 */
	private static void proxyTo(int port) {
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(port));
	}

	private static Object field(Object owner, String name) throws Exception {
		Field field = owner.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return field.get(owner);
	}

	// records the one callback an adapter's worker thread makes
	private static class Reply implements CheckExistEventListener, SubmitScoreEventListener,
			GetLeaderBoardEventListener {
		/**
		 * Opens after the first callback; await gives up after 10 seconds with "no callback".
		 */
		final CountDownLatch done = new CountDownLatch(1);
		/**
		 * Volatile because a worker thread writes these fields and the test thread reads them.
		 */
		volatile boolean success;
		volatile String text;

		void await() throws InterruptedException {
			assertTrue("no callback", done.await(10, TimeUnit.SECONDS));
		}

		private void reply(boolean success, String text) {
			this.success = success;
			this.text = text;
			done.countDown();
		}

		public void onCheckExistEventSuccess(String loc) {
			reply(true, loc);
		}

		public void onCheckExistEventFailure(String response) {
			reply(false, response);
		}

		public void onSubmitScoreSucess(String loc) {
			reply(true, loc);
		}

		public void onSubmitScoreFailure(String response) {
			reply(false, response);
		}

		public void onGetLeaderBoardSuccess(String loc) {
			reply(true, loc);
		}

		public void onGetLeaderBoardFailure(String response) {
			reply(false, response);
		}
	}
}
