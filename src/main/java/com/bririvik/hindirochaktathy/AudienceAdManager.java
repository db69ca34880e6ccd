package com.bririvik.hindirochaktathy;

import android.app.Activity;
import android.content.Context;
import android.widget.FrameLayout;

import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;

/**
 * Audience Network ads: the interstitial that the start screen falls back on, loaded as soon as
 * the manager is made (JA.onCreate makes it), and the banner that loadNativeAd puts into a
 * screen's ad bar. Placements come from prefs, as JA reads them.
 */
public final class AudienceAdManager {
	static AudienceAdManager instance;
	public InterstitialAd interstitialAd;

	private AudienceAdManager(Context context) {
		interstitialAd = new InterstitialAd(context, JA.prefs.getString("Interstitial", "YOUR_FACEBOOK_PLACEMENT_ID"));
		interstitialAd.loadAd();
	}
	public static AudienceAdManager getInstance(Context context) {
		if (instance == null)
			instance = new AudienceAdManager(context.getApplicationContext());
		return instance;
	}
	public final void loadNativeAd(Activity activity) {
		FrameLayout adBar = activity.findViewById(R.id.ad_bar);
		AdView adView = new AdView(activity, JA.prefs.getString("Banner", "YOUR_FACEBOOK_BANNER_ID"));
		adBar.addView(adView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
		adView.loadAd();
	}
}
