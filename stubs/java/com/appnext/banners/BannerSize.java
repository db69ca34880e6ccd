/*
 * Stand-in for the Appnext SDK (not served here): the banner size.
 */
package com.appnext.banners;

public final class BannerSize {
	public static final BannerSize BANNER = new BannerSize(50);
	final int heightDp;

	private BannerSize(int heightDp) {
		this.heightDp = heightDp;
	}
}
