/*
 * Stand-in for Google Mobile Ads' AdRequest (com.google.android.gms.ads), which is not served
 * here. No ad service is rebuilt, so a request carries nothing: new AdRequest.Builder().build().
 */
package com.google.android.gms.ads;

public class AdRequest {
	private AdRequest() {
	}

	public static class Builder {
		public AdRequest build() {
			return new AdRequest();
		}
	}
}
