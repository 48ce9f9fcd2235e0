/*
 * Runs in the background and, every 12 hours, fetches a JSON array from a remote endpoint, picks
 * one element at random and posts a notification built from its name, description and icon;
 * tapping the notification opens the element's link. onCreate schedules act on a Timer thread, and
 * the index field makes the immediate first run a no-op, so the first fetch comes 12 hours after
 * creation. Starting with START_STICKY asks the system to recreate the service after it is killed.
 * The service stops itself after posting when the chosen element sits at position LIMIT or later.
 */
package com.dorrodor.brick;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.utils.JsonReader;
import com.badlogic.gdx.utils.JsonValue;
import com.dorrodor.brickgame.leaderboard.CustomHttpClient;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Timer;
import java.util.TimerTask;

public class AdvertisGames extends Service {
	/**
	 * Created in onCreate and cancelled in onDestroy; act runs on this timer's background thread,
	 * not the main thread.
	 */
	Timer timer;
	/**
	 * Counts runs of act, starting from -1 so that the first run brings it to 0 and is skipped.
	 */
	private int index = 0;
	/**
	 * Compared with the randomly chosen array position, not with the run count.
	 */
	private final int LIMIT = 60;

	@Override
	public void onCreate() {
		if (timer != null)
			timer.cancel();
		else
			timer = new Timer();
		index = -1;

		// Zero delay runs act at once (skipped by index), then every 43200000 ms, which is 12 × 60
		// × 60 × 1000.
		timer.schedule(new TimerTask() {

			@Override
			public void run() {
				act();
			}
		}, 0, 43200000);
		// 12 hours

	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// START_STICKY asks the system to recreate the service if its process is killed.
		return Service.START_STICKY;
	}

	@Override
	public void onDestroy() {
		timer.cancel();

		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Returning null means clients can only start this service, never bind to it.
		return null;
	}

	private void act() {
		index++;
		// The first run (index 0) does nothing, so nothing is fetched right at creation.
		if (index != 0) {

			CustomHttpClient httpClient = new CustomHttpClient(
					"http://notify.example/manager/index.php/services/getnotify");

			String result = "";
			// On any exception result stays "", so the check below skips this run without a
			// notification.
			try {
				result = httpClient.request();
			} catch (Exception e) {

			}
			// An empty body is skipped, and so is any two-character body, such as an empty JSON
			// array "[]".
			if (!result.equals("")&&result.length()!=2) {
				
				JsonValue node = new JsonReader().parse(result);
				
				
				
				// libGDX MathUtils.random(int, int) includes both ends, so an array of 5 elements
				// yields a position from 0 to 4.
				int randIndex = MathUtils.random(0, node.size - 1);
				int i = 0;
				JsonValue ob = node.child;
				// Children are reached by following next from the first child; for randIndex 2 the
				// loop steps twice.
				while (i != randIndex) {
					i++;
					ob = ob.next;
				}

				// Missing keys give "", and backslashes become forward slashes before the URLs are
				// used.
				String icon_url = ob.getString("productIcon", "").replace('\\',
						'/');

				String game_url = ob.getString("productLink", "").replace('\\',
						'/');

				String title = ob.getString("productName", "");

				String context = ob.getString("productDescription", "");

				Bitmap bmpImage = getBitmapFromURL(icon_url);
				// If the icon cannot be downloaded or decoded, no notification is posted on this
				// run.
				if (bmpImage != null) {

					NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
							this).setSmallIcon(R.drawable.teamlogo)
							.setContentTitle(title).setContentText(context)
							.setAutoCancel(true).setLargeIcon(bmpImage)
							.setVibrate(new long[] { 1000, 1000, 1000 });

					// A fixed id of 1 makes each new notification replace the previous one instead
					// of stacking.
					int mId = 1;

					Intent nIntent = new Intent(Intent.ACTION_VIEW);
					nIntent.setData(Uri.parse(game_url));

					// Tapping sends an ACTION_VIEW intent for game_url to whatever app handles
					// that link.
					mBuilder.setContentIntent(PendingIntent.getActivity(this, 0,
							nIntent, 0));
					// Gets an instance of the NotificationManager service
					NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
					// Builds the notification and issues it.
					mNotificationManager.notify(mId, mBuilder.build());

					// This can only be true when the array has more than 60 elements, because
					// randIndex is at most size - 1.
					if (randIndex >= LIMIT) {
						stopSelf();
					}
				}
			}
		}
	}

	/**
	 * Opens the URL, decodes its stream into a Bitmap and returns it; returns null on an
	 * IOException or when the data does not decode.
	 */
	public Bitmap getBitmapFromURL(String strURL) {
		Bitmap bmp = null;
		try {
			URL url = new URL(strURL);
			HttpURLConnection connection = (HttpURLConnection) url
					.openConnection();
			connection.setDoInput(true);
			connection.connect();
			InputStream input = connection.getInputStream();
			bmp = BitmapFactory.decodeStream(input);
			input.close();
			connection.disconnect();
		} catch (IOException e) {
			e.printStackTrace();

		}
		return bmp;
	}

}
