/*
 * Stand-in for the Audience Network SDK (not served here): the banner view. No network work: a
 * load shows a plain grey bar on the main thread a moment later, unless a test has set
 * InterstitialAd.failLoads.
 */
package com.facebook.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
	private final String placementId;

	public AdView(Context context, String placementId) {
		super(context);
		this.placementId = placementId;
	}
	public void loadAd() {
		final boolean fails = InterstitialAd.failLoads;
		post(new Runnable() {
			public void run() {
				if (fails)
					return;
				setBackgroundColor(Color.GRAY);
				setMinimumHeight((int) (50 * getResources().getDisplayMetrics().density));
				Log.i("AudienceNetwork", "banner loaded: " + placementId);
			}
		});
	}
}
