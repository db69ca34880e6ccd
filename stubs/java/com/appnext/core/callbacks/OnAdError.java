/*
 * Stand-in for the Appnext SDK (not served here): an ad callback.
 */
package com.appnext.core.callbacks;

public interface OnAdError {
	void adError(String error);
}
