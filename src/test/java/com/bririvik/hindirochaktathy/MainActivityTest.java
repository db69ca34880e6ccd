/*
 * Opens MainActivity from each category button with storage granted. It checks the pictures the
 * grid requests, its growth by pages on scroll, its cell, share, menu and back actions, and the
 * offline path.
 */
package com.bririvik.hindirochaktathy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.google.android.gms.ads.c_2;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

public class MainActivityTest extends AppTest {
	/**
	 * Server folder per category, indexed 0 to 2 like app.category; the expected request path
	 * joins it with the category's id at that position.
	 */
	static final String[] FOLDERS = {"rochak_tathya", "sacchi_baate", "hindi_chutkule_jokes"};

	@Test
	public void eachCategoryButtonOpensAGridOfItsPicturesThatGrowsToItsCount() throws Exception {
		grantStorage();
		StartingActivity start = launch();
		View[] buttons = {start.firstOption, start.secondOption, start.thirdOption};
		for (int category = 0; category < 3; category++) {
			buttons[category].performClick();
			MainActivity grid = open(MainActivity.class, next(start));
			JA app = grid.app;
			assertEquals(app.categoryTitles[category], grid.topText.getText().toString());
			List<Integer> ids = category == 0 ? app.rochakIds : category == 1 ? app.sacchiIds : app.jokesIds;
			// Positions 0 and 59 are the first and last cells of the first 60 the grid starts with
			// (the offline test checks at least 60), so both ends of the first page must be
			// served.
			for (int position : new int[]{0, 59}) {
				View cell = row(grid.gridView, position);
				awaitPicture(cell);
				String path = "/quotes_all/" + FOLDERS[category] + "/a (" + ids.get(position) + ").jpg";
				assertTrue(path, server.requests.contains(path));
				assertNotNull(((ImageView) cell.findViewById(R.id.image)).getDrawable());
				assertEquals(View.GONE, cell.findViewById(R.id.progressBar1).getVisibility());
			}

			AbsListView.OnScrollListener scroll = shadowOf(grid.gridView).getOnScrollListener();
			int count = grid.gridView.getAdapter().getCount();
			// The last visible row (0 + 10) is far from the total, so no cells may be added.
			scroll.onScroll(grid.gridView, 0, 10, count);
			assertEquals(count, grid.gridView.getAdapter().getCount());
			// The last visible row reaches the total, so one page of 60 cells is added.
			scroll.onScroll(grid.gridView, count - 10, 10, count);
			assertEquals(count + 60, grid.gridView.getAdapter().getCount());
			// Setting itemCount 10 below the category's count makes the next page overflow it,
			// e.g. a count of 100 gives 90; the grid must then stop at exactly 100, not 150.
			grid.itemCount = app.maxCounts[category] - 10;
			scroll.onScroll(grid.gridView, grid.itemCount - 10, 10, grid.itemCount);
			assertEquals(app.maxCounts[category], grid.gridView.getAdapter().getCount());
		}
	}

	@Test
	public void cellShareMenuAndBackDoTheirJobsAndTheBannerShowsTheAdBar() throws Exception {
		grantStorage();
		launch().thirdOption.performClick();
		MainActivity grid = open(MainActivity.class, new Intent(context, MainActivity.class));
		// One second of app time lets the banner load and reveal the ad bar.
		StartApp.run(1);
		assertEquals(View.VISIBLE, grid.adBar.getVisibility());

		row(grid.gridView, 7).performClick();
		Intent pager = next(grid);
		assertEquals(PagerActivity.class.getName(), pager.getComponent().getClassName());
		assertEquals(7, pager.getIntExtra("INDEX", -1));
		grid.shareButton.performClick();
		Intent share = next(grid).getParcelableExtra(Intent.EXTRA_INTENT);
		// The share text must end with a newline and this package's store web page.
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("\nhttp://play.google.com/store/apps/details?id=" + context.getPackageName()));
		grid.menuIcon.performClick();
		assertTrue(grid.isFinishing());
		// The first grid is finishing after the menu icon, so a fresh one is opened to check that
		// back finishes it as well.
		grid = open(MainActivity.class, new Intent(context, MainActivity.class));
		grid.onBackPressed();
		assertTrue(grid.isFinishing());
	}

	@Test
	public void offlineOrWithoutABannerTheGridIsStillBuiltAndTheAdBarStaysHidden() throws Exception {
		launch();
		goOffline();
		// With no network and failLoads set on c_2, the offline alert must show, the grid must
		// still get its first 60 cells, and the ad bar must stay gone.
		c_2.failLoads = true;
		MainActivity grid = open(MainActivity.class, new Intent(context, MainActivity.class));
		StartApp.run(1);
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		assertTrue(grid.gridView.getAdapter().getCount() >= 60);
		assertEquals(View.GONE, grid.adBar.getVisibility());
	}
}
