/*
 * Stand-in for Google Analytics' Tracker (com.google.android.gms.analytics), which is not served
 * here. No analytics service is rebuilt: each sent hit is logged (tag "Tracker") instead.
 */
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

public class Tracker {
	private final String trackingId;

	Tracker(String trackingId) {
		this.trackingId = trackingId;
	}

	public void send(Map<String, String> params) {
		Log.i("Tracker", trackingId + " " + params);
	}
}
