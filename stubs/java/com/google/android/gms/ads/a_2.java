/*
 * Stand-in for the Google Mobile Ads SDK (not served here): the ad listener under the short name
 * the code calls. a() reports a load, a(int) a failed load, b() a closed ad.
 */
package com.google.android.gms.ads;

public abstract class a_2 {
	public void a() {
	}
	public void a(int errorCode) {
	}
	public void b() {
	}
	public void c() {
	}
	public void d() {
	}
}
