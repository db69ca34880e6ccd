/*
 * Stand-in for the Google Mobile Ads SDK (not served here): the listener with plain names, fed
 * through the short-named callbacks of a_2.
 */
package com.google.android.gms.ads;

public abstract class AdListener extends a_2 {
	public void onAdLoaded() {
	}
	public void onAdFailedToLoad(int errorCode) {
	}
	public void onAdClosed() {
	}
	@Override
	public final void a() {
		onAdLoaded();
	}
	@Override
	public final void a(int errorCode) {
		onAdFailedToLoad(errorCode);
	}
	@Override
	public final void b() {
		onAdClosed();
	}
}
