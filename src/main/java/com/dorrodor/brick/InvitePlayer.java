package com.dorrodor.brick;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Runs while the game is closed: every 12 hours a notification invites the player back to
 * MainActivity. The first one comes 12 hours after the start.
 */
public class InvitePlayer extends Service {
	Timer timer;

	@Override
	public void onCreate() {
		timer = new Timer();
		timer.schedule(new TimerTask() {

			@Override
			public void run() {
				act();
			}
		}, 43200000, 43200000);
		// 12 hours
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return Service.START_STICKY;
	}

	@Override
	public void onDestroy() {
		timer.cancel();

		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	private void act() {
		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this)
				.setSmallIcon(R.drawable.teamlogo)
				.setContentTitle("Brick Game")
				.setContentText("Your bricks are waiting. Come back and beat your best score!")
				.setAutoCancel(true)
				.setContentIntent(PendingIntent.getActivity(this, 0,
						new Intent(this, MainActivity.class), 0));

		NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		// id 2: AdvertisGames posts with id 1
		mNotificationManager.notify(2, mBuilder.build());
	}
}
