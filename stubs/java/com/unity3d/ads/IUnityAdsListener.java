/*
 * Stand-in for the Unity Ads SDK (not served here): the listener.
 */
package com.unity3d.ads;

public interface IUnityAdsListener {
	void onUnityAdsReady(String placement);
	void onUnityAdsStart(String placement);
	void onUnityAdsFinish(String placement, UnityAds.FinishState result);
	void onUnityAdsError(UnityAds.UnityAdsError error, String message);
}
