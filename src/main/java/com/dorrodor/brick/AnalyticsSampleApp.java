/*
 * Caches one analytics Tracker per TrackerName in a map. getTracker is synchronized, so two
 * threads asking for the same name at once still get a single Tracker. Every Tracker is created
 * from the same PROPERTY_ID.
 */
package com.dorrodor.brick;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;

/**
 * The application: hands out one analytics Tracker per TrackerName, made on first use.
 */
public class AnalyticsSampleApp extends Application {
	private static final String PROPERTY_ID = "YOUR_TRACKING_ID";

	public enum TrackerName {
		APP_TRACKER
	}

	private HashMap<TrackerName, Tracker> trackers = new HashMap<TrackerName, Tracker>();

	synchronized Tracker getTracker(TrackerName trackerId) {
		if (!trackers.containsKey(trackerId)) {
			trackers.put(trackerId, GoogleAnalytics.getInstance(this).newTracker(PROPERTY_ID));
		}
		return trackers.get(trackerId);
	}
}
