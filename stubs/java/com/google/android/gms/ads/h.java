/*
 * Stand-in for the Google Mobile Ads SDK (not served here): the interstitial. a() is the loaded
 * check and b() shows it; the shown ad is logged and closed at once, as if the user closed it.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public final class h {
	private a_2 listener;
	private String adUnitId;
	private boolean loaded = false;

	public h(Context context) {
	}
	public final void a(String adUnitId) {
		this.adUnitId = adUnitId;
	}
	public final void a(a_2 listener) {
		this.listener = listener;
	}
	public final void a(c_2 request) {
		loaded = false;
		request.load(new Runnable() {
			public void run() {
				loaded = true;
				if (listener != null)
					listener.a();
			}
		}, new Runnable() {
			public void run() {
				if (listener != null)
					listener.a(3);
			}
		});
	}
	public final boolean a() {
		return loaded;
	}
	public final void b() {
		if (!loaded)
			return;
		loaded = false;
		Log.i("AdMob", "interstitial shown: " + adUnitId);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				if (listener != null)
					listener.b();
			}
		});
	}
}
