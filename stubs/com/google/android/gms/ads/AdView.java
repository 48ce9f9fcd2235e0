/*
 * Stand-in for Google Mobile Ads' AdView (com.google.android.gms.ads), which is not served here.
 * No ad service is rebuilt: a blank banner whose loadAd reports onAdLoaded on the
 * main thread to the listener set by then, so MainActivity adds it to its layout.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class AdView extends View {
	private AdListener adListener;

	public AdView(Context context) {
		super(context);
	}

	public void setAdSize(AdSize adSize) {
	}

	public void setAdUnitId(String adUnitId) {
	}

	public void setAdListener(AdListener adListener) {
		this.adListener = adListener;
	}

	public void loadAd(AdRequest adRequest) {
		// posted: MainActivity sets the listener after calling loadAd
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (adListener != null)
					adListener.onAdLoaded();
			}
		});
	}
}
