/*
 * Stand-in for Google Mobile Ads' AdSize (com.google.android.gms.ads), which is not served here.
 * Only the BANNER constant MainActivity passes to the blank AdView stand-in.
 */
package com.google.android.gms.ads;

public class AdSize {
	public static final AdSize BANNER = new AdSize();

	private AdSize() {
	}
}
