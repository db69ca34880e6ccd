/*
 * Stand-in for the Appnext SDK (not served here): the banner request.
 */
package com.appnext.banners;

public class BannerAdRequest {
}
