/*
 * Stand-in for the Appnext SDK (not served here): the banner view. No network work: a load shows
 * a plain grey bar on the main thread a moment later.
 */
package com.appnext.banners;

import android.content.Context;
import android.graphics.Color;
import android.widget.FrameLayout;

public class BannerView extends FrameLayout {
	private BannerSize size = BannerSize.BANNER;

	public BannerView(Context context) {
		super(context);
	}
	public void setPlacementId(String placementId) {
	}
	public void setBannerSize(BannerSize size) {
		this.size = size;
	}
	public void loadAd(BannerAdRequest request) {
		post(new Runnable() {
			public void run() {
				setBackgroundColor(Color.GRAY);
				setMinimumHeight((int) (size.heightDp * getResources().getDisplayMetrics().density));
			}
		});
	}
}
