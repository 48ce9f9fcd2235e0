/*
 * Stand-in for Google Analytics' GoogleAnalytics (com.google.android.gms.analytics), which is
 * not served here. It only makes the Tracker stand-ins AnalyticsSampleApp asks for.
 */
package com.google.android.gms.analytics;

import android.content.Context;

public class GoogleAnalytics {
	private static GoogleAnalytics instance;

	private GoogleAnalytics() {
	}

	public static synchronized GoogleAnalytics getInstance(Context context) {
		if (instance == null)
			instance = new GoogleAnalytics();
		return instance;
	}

	public Tracker newTracker(String trackingId) {
		return new Tracker(trackingId);
	}
}
