/*
 * Covers the start screen: its category, menu and cross-promotion lists, the drawer, and the exit
 * dialog. It also covers the storage permission gate before the grid and download screens, the
 * offline alert, and the timed start-up ad sequence with its fallbacks. Times are in app time as
 * StartApp.run advances it, 100 ms per step.
 */
package com.bririvik.hindirochaktathy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.View;

import com.appnext.ads.interstitial.Interstitial;
import com.google.android.gms.ads.c_2;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

public class StartingActivityTest extends AppTest {
	/**
	 * Store link prefix; rows append a package name to it, and the first nine menu rows append
	 * none.
	 */
	static final String MARKET = "market://details?id=";
	static final String REQUEST_PERMISSIONS = PackageManager.ACTION_REQUEST_PERMISSIONS;

	@Test
	public void launchOpensTheStartScreenWithCategoriesMenuAndCrossPromotion() {
		StartingActivity start = launch();
		// The application object must be an instance of JA, the class the other tests reach
		// through JA.getInstance.
		assertTrue(context instanceof JA);
		assertEquals("Rochak Tathya", start.firstOption.getText().toString());
		assertEquals("Sacchi Baate", start.secondOption.getText().toString());
		assertEquals("Hindi Jokes", start.thirdOption.getText().toString());
		// 12 menu rows and 36 promotion rows; the tests below click rows by these positions, so
		// adding or moving rows changes which link each position opens.
		assertEquals(12, start.menuList.getAdapter().getCount());
		assertEquals(36, start.appList.getAdapter().getCount());
		assertFalse(start.drawerLayout.isDrawerOpen(start.drawerFrame));
	}

	@Test
	public void menuIconOpensTheDrawerAndEachRowClosesItAndOpensItsLink() throws Exception {
		StartingActivity start = launch();
		String self = context.getPackageName();
		for (int position = 0; position < 12; position++) {
			start.menuIcon.performClick();
			// One second lets the drawer slide open; StartApp.run draws the windows each step,
			// which the drawer needs in order to move.
			StartApp.run(1);
			assertTrue(start.drawerLayout.isDrawerOpen(start.drawerFrame));
			assertNull("the menu opens only the drawer", next(start));
			row(start.menuList, position).performClick();
			StartApp.run(1);
			assertFalse(start.drawerLayout.isDrawerOpen(start.drawerFrame));
			Intent intent = next(start);
			// Rows 0 to 8 open the bare store prefix, row 9 a publisher search, row 10 this app's
			// store page, and row 11 a share chooser whose text ends with the store web link.
			if (position < 9)
				assertEquals(MARKET, intent.getDataString());
			else if (position == 9)
				assertEquals("market://search?q=pub:", intent.getDataString());
			else if (position == 10)
				assertEquals(MARKET + self, intent.getDataString());
			else
				assertTrue(((Intent) intent.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT)
						.endsWith("\nhttp://play.google.com/store/apps/details?id=" + self));
		}
	}

	@Test
	public void crossPromotionRowsOpenTheStoreOrWithoutAStoreAppTheWebPage() {
		StartingActivity start = launch();
		row(start.appList, 5).performClick();
		assertEquals(MARKET + "com.image.imagecompressor", next(start).getDataString());

		// With checkActivities on, a started intent that nothing resolves fails. So the market
		// link fails, and the row must fall back to the web URL that the registered browser
		// ResolveInfo resolves.
		shadowOf(context).checkActivities(true);
		Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.images.goodnightapp"));
		ResolveInfo browser = new ResolveInfo();
		browser.activityInfo = new android.content.pm.ActivityInfo();
		browser.activityInfo.packageName = "browser";
		browser.activityInfo.name = "Browser";
		shadowOf(context.getPackageManager()).addResolveInfoForIntent(web, browser);
		row(start.appList, 35).performClick();
		assertEquals(web.getData(), next(start).getData());
	}

	@Test
	public void backShowsTheExitDialogBuiltOnceWithExitRateAndLater() throws Exception {
		StartingActivity start = launch();
		// Later is clicked at 17 s, and at 19 s, past 18 s, canShowAd must still be false, which
		// holds only if later restarted the cooldown.
		StartApp.run(17);
		start.onBackPressed();
		Dialog exit = start.exitDialog;
		assertTrue(exit.isShowing());
		exit.findViewById(R.id.rate).performClick();
		assertEquals(MARKET + context.getPackageName(), next(start).getDataString());
		exit.findViewById(R.id.later).performClick();
		assertFalse(exit.isShowing());
		StartApp.run(2);
		assertFalse("later restarts the 18 s cooldown", start.appConfig.canShowAd);

		start.onBackPressed();
		// A second back press must show the same dialog object, not build another.
		assertSame(exit, start.exitDialog);
		exit.findViewById(R.id.exit).performClick();
		assertTrue(start.isFinishing());
	}

	@Test
	public void categoryButtonsAndDownloadIconOpenTheirScreensOnlyWithStoragePermission() {
		StartingActivity start = launch();
		start.secondOption.performClick();
		assertEquals(1, start.appConfig.category);
		// The category is set on the click even while permission is still pending; the recorded
		// REQUEST_PERMISSIONS intent is how Robolectric captures the permission request.
		assertEquals(REQUEST_PERMISSIONS, next(start).getAction());
		StartApp.answerPermissions(start, false);
		// Denying starts no screen, so the next click has to ask again.
		assertNull(next(start));
		start.secondOption.performClick();
		assertEquals(REQUEST_PERMISSIONS, next(start).getAction());
		StartApp.answerPermissions(start, true);
		assertEquals(MainActivity.class.getName(), next(start).getComponent().getClassName());
		// Storage is denied again so the download icon must ask anew. The final block then holds
		// permission and expects each button to start its screen with no request.
		shadowOf(context).denyPermissions(STORAGE);

		start.downloadIcon.performClick();
		assertEquals(REQUEST_PERMISSIONS, next(start).getAction());
		StartApp.answerPermissions(start, true);
		assertEquals(DownloadGrid.class.getName(), next(start).getComponent().getClassName());

		start.thirdOption.performClick();
		assertEquals(2, start.appConfig.category);
		assertEquals(MainActivity.class.getName(), next(start).getComponent().getClassName());
		start.firstOption.performClick();
		assertEquals(0, start.appConfig.category);
		assertEquals(MainActivity.class.getName(), next(start).getComponent().getClassName());
		start.downloadIcon.performClick();
		assertEquals(DownloadGrid.class.getName(), next(start).getComponent().getClassName());
	}

	@Test
	public void offlineShowsTheAlertWhoseOkClosesTheScreenAndStartsNoAdsOrPromo() throws Exception {
		goOffline();
		StartingActivity start = launch();
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(alert.isShowing());
		StartApp.run(40);
		// Offline, even after 40 s no wait dialog exists, the timer has not finished, the promo
		// path was never requested, and no interstitial was logged as shown.
		assertNull(start.nativeDialog);
		assertFalse(start.appConfig.timerFinished);
		assertFalse(server.requests.toString(), server.requests.contains("/promo/app_info"));
		assertFalse(logged("AdMob", "shown") || logged("AudienceNetwork", "shown"));
		alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		StartApp.run(1);
		assertTrue(start.isFinishing());
	}

	@Test
	public void aLoadedStartupAdIsShownFiveSecondsAfterItsLoadAndTheWaitDialogGoes() throws Exception {
		StartingActivity start = launch();
		assertTrue(start.nativeDialog.isShowing());
		// At 4 s the native frame is visible but no interstitial is shown; by 6 s it has been
		// shown and the wait dialog is gone.
		StartApp.run(4);
		assertEquals(View.VISIBLE, start.nativeFrame.getVisibility());
		assertFalse(logged("AdMob", "interstitial shown"));
		StartApp.run(2);
		assertTrue(logged("AdMob", "interstitial shown"));
		assertFalse(start.nativeDialog.isShowing());
		// timerFinished stays false when the ad loads, unlike the failing case below, where it
		// turns true between 2 and 4 s.
		assertFalse(start.appConfig.timerFinished);
	}

	@Test
	public void leavingTheScreenInItsFirstSecondsStopsTheStartupAdSequence() throws Exception {
		// Built without the launch intent so the lifecycle can be driven by hand. Destroying the
		// screen after 1 s must dismiss the wait dialog and stop every later ad, checked over 40
		// s.
		ActivityController<StartingActivity> screen = Robolectric.buildActivity(StartingActivity.class).setup();
		Dialog wait = screen.get().nativeDialog;
		StartApp.run(1);
		screen.pause().stop().destroy();
		assertFalse(wait.isShowing());
		StartApp.run(40);
		assertFalse(logged("AdMob", "shown") || logged("AudienceNetwork", "shown") || logged("Appnext", "shown"));
	}

	@Test
	public void aFailedStartupAdRequestsThePopupAtThreeSecondsThenTheAudienceAdAt38() throws Exception {
		// With failLoads set on c_2, timerFinished turns true between 2 and 4 s and the wait
		// dialog closes. The Audience Network interstitial then shows between 37 s (4 + 33) and 39
		// s, and no AdMob interstitial shows.
		c_2.failLoads = true;
		StartingActivity start = launch();
		StartApp.run(2);
		assertFalse(start.appConfig.timerFinished);
		assertTrue(start.nativeDialog.isShowing());
		StartApp.run(2);
		assertTrue(start.appConfig.timerFinished);
		assertFalse(start.nativeDialog.isShowing());
		StartApp.run(33);
		assertFalse(logged("AudienceNetwork", "interstitial shown"));
		StartApp.run(2);
		assertTrue(logged("AudienceNetwork", "interstitial shown"));
		assertFalse(logged("AdMob", "interstitial shown"));
	}

	@Test
	public void thePopupShowsOnLoadUnlessClosedAndClosingSetsIsClosed() throws Exception {
		JA app = JA.getInstance();
		// Any set-up Activity will do as the host the popup is loaded for.
		app.loadAdmobInterstitialPopup(Robolectric.setupActivity(android.app.Activity.class));
		StartApp.run(1);
		assertTrue(app.adLoaded);
		assertTrue(logged("AdMob", "interstitial shown"));
		assertTrue(app.isClosed);

		ShadowLog.clear();
		// adLoaded is reset but isClosed is still true from the first round, so this load must
		// complete without showing the interstitial.
		app.adLoaded = false;
		app.loadAdmobInterstitialPopup(Robolectric.setupActivity(android.app.Activity.class));
		StartApp.run(1);
		assertTrue(app.adLoaded);
		assertFalse(logged("AdMob", "interstitial shown"));
	}

	@Test
	public void theAppnextAdShowsOnLoadAndOnCloseOrFailureRestoresTheScreen() throws Exception {
		StartingActivity start = launch();
		JA app = start.appConfig;
		for (boolean fails : new boolean[]{false, true}) {
			Interstitial.failLoads = fails;
			ShadowLog.clear();
			app.secondaryLoaded = false;
			// The background and ad bar are changed before each round, so the asserts prove
			// loadAppnextAd restores a white background, a visible bar and a dismissed dialog,
			// whether the load succeeds or fails.
			start.contentFrame.setBackgroundColor(0);
			start.adBar.setVisibility(View.GONE);
			Dialog dialog = new Dialog(start);
			dialog.show();
			app.loadAppnextAd(start, start.contentFrame, start.adBar, false, dialog);
			StartApp.run(1);
			assertEquals(!fails, app.secondaryLoaded);
			assertEquals(!fails, logged("Appnext", "interstitial shown"));
			assertEquals(0xffffffff, ((ColorDrawable) start.contentFrame.getBackground()).getColor());
			assertEquals(View.VISIBLE, start.adBar.getVisibility());
			assertFalse(dialog.isShowing());
		}
	}

	@Test
	public void theNativeAdGoesIntoTheScreensAdBar() {
		StartingActivity start = launch();
		// Counting the children first keeps the check independent of what the bar already holds;
		// the new AdView must be added after them.
		int before = start.adBar.getChildCount();
		JA.audienceAdManager.loadNativeAd(start);
		assertEquals(before + 1, start.adBar.getChildCount());
		assertTrue(start.adBar.getChildAt(before) instanceof com.facebook.ads.AdView);
	}
}
