/*
 * Checks that the promo fetched at start fills the start screen's text, icon and store link and
 * sets the banner and interstitial ids. It also checks that with the server down, or answering an
 * empty JSON object, the built-in promo and banner id stay.
 */
package com.bririvik.hindirochaktathy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;

import java.net.InetAddress;
import java.net.InetSocketAddress;

import standin.StandInServer;

public class PromoTest extends AppTest {

	@Test
	public void thePromoServersEntryBecomesTheBannerAndTheAdIds() throws Exception {
		StartingActivity start = launch();
		String self = context.getPackageName();
		String[] entry = StandInServer.promoFor(self);
		// The wait is for a 64-pixel-wide drawable, so it ends only once the fetched logo has
		// replaced the icon shown first.
		await(() -> start.promoIcon.getDrawable() != null && start.promoIcon.getDrawable().getIntrinsicWidth() == 64);
		assertEquals(entry[0], start.promoText.getText().toString());
		assertTrue(server.requests.contains("/promo/logos/" + entry[2]));
		assertEquals(64, ((BitmapDrawable) start.promoIcon.getDrawable()).getBitmap().getWidth());
		await(() -> start.appConfig.admobInterstitial.a());
		start.promoLayout.performClick();
		assertEquals("market://details?id=" + entry[1], next(start).getDataString());

		JA app = start.appConfig;
		assertEquals("banner/" + self, app.bannerAdId);
		assertEquals("interstitial/" + self, app.interstitialAdId);
		app.admobInterstitial.b();
		assertTrue(logged("AdMob", "interstitial shown: interstitial/" + self));
	}

	@Test
	public void withTheServerDownOrNoDataTheDefaultPromoStays() throws Exception {
		// Stopping the server makes the promo fetch fail to connect.
		server.stop();
		assertDefaultPromo();

		HttpServer noData = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		noData.createContext("/", exchange -> {
			exchange.sendResponseHeaders(200, 2);
			exchange.getResponseBody().write("{}".getBytes());
			exchange.close();
		});
		noData.start();
		// The http proxy properties route the app's plain HTTP requests to noData, which answers
		// every path with status 200 and the two bytes {}.
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(noData.getAddress().getPort()));
		try {
			assertDefaultPromo();
		} finally {
			noData.stop(0);
		}
	}

	private void assertDefaultPromo() throws Exception {
		StartingActivity start = launch();
		// Three seconds give the failed or empty fetch time to end, so the asserts see what
		// remains and not what shows before the fetch returns.
		StartApp.run(3);
		assertEquals("Attitude Killer Status - Attitude Status & Quotes", start.promoText.getText().toString());
		assertEquals(R.drawable.icon_attitude_status, shadowOf(start.promoIcon.getDrawable()).getCreatedFromResId());
		start.promoLayout.performClick();
		assertEquals("market://details?id=com.attitude.killerattitude", next(start).getDataString());
		assertEquals("YOUR_ADMOB_BANNER_ID", start.appConfig.bannerAdId);
	}
}
