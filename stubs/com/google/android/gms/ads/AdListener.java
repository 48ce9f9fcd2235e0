/*
 * Stand-in for Google Mobile Ads' AdListener (com.google.android.gms.ads), which is not served
 * here. Only the five callbacks MainActivity overrides; each does nothing unless overridden.
 */
package com.google.android.gms.ads;

public abstract class AdListener {
	public void onAdLoaded() {
	}

	public void onAdFailedToLoad(int errorCode) {
	}

	public void onAdOpened() {
	}

	public void onAdClosed() {
	}

	public void onAdLeftApplication() {
	}
}
