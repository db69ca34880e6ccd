/*
 * Stand-in for the Unity Ads SDK (not served here). No network work: after initialize the
 * "video" placement is ready on the main thread a moment later; a shown ad is logged and
 * finishes at once.
 */
package com.unity3d.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public final class UnityAds {
	public enum FinishState {
		COMPLETED
	}

	public enum UnityAdsError {
	}

	private static final Handler handler = new Handler(Looper.getMainLooper());
	private static IUnityAdsListener listener;
	private static boolean ready = false;

	public static void initialize(Activity activity, String gameId, IUnityAdsListener adsListener) {
		listener = adsListener;
		handler.post(new Runnable() {
			public void run() {
				ready = true;
				listener.onUnityAdsReady("video");
			}
		});
	}
	public static boolean isReady(String placement) {
		return ready;
	}
	public static void show(Activity activity, final String placement) {
		if (!ready)
			return;
		Log.i("UnityAds", "video shown: " + placement);
		listener.onUnityAdsStart(placement);
		handler.post(new Runnable() {
			public void run() {
				listener.onUnityAdsFinish(placement, FinishState.COMPLETED);
			}
		});
	}
}
