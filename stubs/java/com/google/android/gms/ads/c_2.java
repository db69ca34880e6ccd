/*
 * Stand-in for the Google Mobile Ads SDK (not served here): the ad request and its builder a_2.
 * No network work: a request loads on the main thread a moment after it is made, or fails when a
 * test has set failLoads.
 */
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

public final class c_2 {
	public static boolean failLoads = false;

	final void load(final Runnable onLoaded, final Runnable onFailed) {
		new Handler(Looper.getMainLooper()).post(failLoads ? onFailed : onLoaded);
	}

	public static final class a_2 {
		public final c_2 a() {
			return new c_2();
		}
	}
}
