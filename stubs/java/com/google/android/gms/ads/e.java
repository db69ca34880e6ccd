/*
 * Stand-in for the Google Mobile Ads SDK (not served here): the banner view. A loaded banner is a
 * plain grey bar of the ad size's height.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.widget.FrameLayout;

public final class e extends FrameLayout {
	private a_2 listener;
	private d_2 size = d_2.g;

	public e(Context context) {
		super(context);
	}
	public final void a(String adUnitId) {
	}
	public final void a(d_2 size) {
		this.size = size;
	}
	public final void a(a_2 listener) {
		this.listener = listener;
	}
	public final void a(c_2 request) {
		request.load(new Runnable() {
			public void run() {
				setBackgroundColor(Color.GRAY);
				setMinimumHeight(size.a(getContext()));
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
}
