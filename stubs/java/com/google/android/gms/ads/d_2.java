/*
 * Stand-in for the Google Mobile Ads SDK (not served here): the ad size; g is the banner size and
 * a(Context) its height in pixels.
 */
package com.google.android.gms.ads;

import android.content.Context;

public final class d_2 {
	public static final d_2 g = new d_2(50);
	private final int heightDp;

	private d_2(int heightDp) {
		this.heightDp = heightDp;
	}
	public final int a(Context context) {
		return (int) (heightDp * context.getResources().getDisplayMetrics().density);
	}
}
