/*
 * Stand-in for the Audience Network SDK (not served here): the interstitial. No network work: a
 * load completes on the main thread a moment later, unless a test has set failLoads; a shown ad is
 * logged.
 */
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class InterstitialAd {
	public static boolean failLoads = false;
	private final String placementId;
	private boolean loaded = false;

	public InterstitialAd(Context context, String placementId) {
		this.placementId = placementId;
	}
	public void loadAd() {
		final boolean fails = failLoads;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				loaded = !fails;
			}
		});
	}
	public boolean isAdLoaded() {
		return loaded;
	}
	public boolean show() {
		if (!loaded)
			return false;
		loaded = false;
		Log.i("AudienceNetwork", "interstitial shown: " + placementId);
		return true;
	}
}
