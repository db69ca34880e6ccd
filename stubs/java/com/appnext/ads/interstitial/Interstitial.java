/*
 * Stand-in for the Appnext SDK (not served here): the interstitial. No network work: a load
 * reports on the main thread a moment later (an error when a test has set failLoads); a shown ad
 * is logged and closed at once, as if the user closed it.
 */
package com.appnext.ads.interstitial;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.appnext.core.callbacks.OnAdClicked;
import com.appnext.core.callbacks.OnAdClosed;
import com.appnext.core.callbacks.OnAdError;
import com.appnext.core.callbacks.OnAdLoaded;
import com.appnext.core.callbacks.OnAdOpened;

public class Interstitial {
	public static boolean failLoads = false;
	private final String placementId;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private boolean loaded = false;
	private OnAdLoaded onLoaded;
	private OnAdOpened onOpened;
	private OnAdClosed onClosed;
	private OnAdError onError;

	public Interstitial(Context context, String placementId) {
		this.placementId = placementId;
	}
	public void setBackButtonCanClose(boolean canClose) {
	}
	public void setOnAdLoadedCallback(OnAdLoaded callback) {
		onLoaded = callback;
	}
	public void setOnAdOpenedCallback(OnAdOpened callback) {
		onOpened = callback;
	}
	public void setOnAdClickedCallback(OnAdClicked callback) {
	}
	public void setOnAdClosedCallback(OnAdClosed callback) {
		onClosed = callback;
	}
	public void setOnAdErrorCallback(OnAdError callback) {
		onError = callback;
	}
	public void loadAd() {
		final boolean fails = failLoads;
		handler.post(new Runnable() {
			public void run() {
				if (fails) {
					if (onError != null)
						onError.adError("No Ads");
					return;
				}
				loaded = true;
				if (onLoaded != null)
					onLoaded.adLoaded(placementId);
			}
		});
	}
	public void showAd() {
		if (!loaded)
			return;
		loaded = false;
		Log.i("Appnext", "interstitial shown: " + placementId);
		if (onOpened != null)
			onOpened.adOpened();
		handler.post(new Runnable() {
			public void run() {
				if (onClosed != null)
					onClosed.onAdClosed();
			}
		});
	}
}
