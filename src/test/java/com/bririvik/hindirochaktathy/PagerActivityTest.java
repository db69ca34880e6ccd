/*
 * Opens PagerActivity at chosen indexes and waits for each picture. It checks the server path
 * requested, paging within 0 and the count minus one, and that download writes files that
 * DownloadGrid then lists.
 */
package com.bririvik.hindirochaktathy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

public class PagerActivityTest extends AppTest {

	private PagerActivity pager(int index) throws Exception {
		PagerActivity pager = open(PagerActivity.class, new Intent(context, PagerActivity.class).putExtra("INDEX", index));
		// The decor view holds progressBar1, so this waits for the page's own spinner to hide,
		// which happens only after a successful load.
		awaitPicture(pager.getWindow().getDecorView());
		return pager;
	}

	private void assertShows(PagerActivity pager, int index) {
		assertEquals(index, pager.index);
		// The request path uses the rochak_tathya folder and the category's id at that index, not
		// the index itself.
		assertTrue(server.requests.contains("/quotes_all/rochak_tathya/a (" + pager.app.rochakIds.get(index) + ").jpg"));
		assertNotNull(pager.image.getDrawable());
		assertEquals(View.GONE, pager.progress.getVisibility());
	}

	@Test
	public void thePagerShowsTheIndexedPageAndMovesWithinTheCategory() throws Exception {
		launch();
		PagerActivity pager = pager(5);
		assertShows(pager, 5);
		pager.nextButton.performClick();
		awaitPicture(pager.getWindow().getDecorView());
		assertShows(pager, 6);
		pager.previousButton.performClick();
		awaitPicture(pager.getWindow().getDecorView());
		assertShows(pager, 5);

		pager = pager(0);
		// Previous at index 0 must leave the index alone; no wait is needed because no load
		// starts.
		pager.previousButton.performClick();
		assertEquals(0, pager.index);
		// last is the count minus one, the highest index next allows; next there must not move the
		// index.
		int last = pager.app.maxCounts[0] - 1;
		pager = pager(last);
		assertShows(pager, last);
		pager.nextButton.performClick();
		assertEquals(last, pager.index);
	}

	@Test
	public void downloadSavesThePictureAndTheDownloadGridShowsEachSavedOne() throws Exception {
		grantStorage();
		StartingActivity start = launch();
		// The folder comes from getSavedFolder, so the file checks below look where the app
		// writes.
		File folder = PagerActivity.getSavedFolder(start.appConfig);
		start.downloadIcon.performClick();
		DownloadGrid saved = open(DownloadGrid.class, next(start));
		// Nothing has been saved yet, so the grid has no cells.
		assertEquals(0, ((GridView) saved.findViewById(R.id.gridView)).getAdapter().getCount());

		for (int index : new int[]{3, 4}) {
			PagerActivity pager = pager(index);
			pager.downloadButton.performClick();
			assertEquals("Picture saved", ShadowToast.getTextOfLatestToast());
			File picture = new File(folder, "rochak_tathya_" + pager.app.rochakIds.get(index) + ".jpg");
			assertTrue(picture.length() > 0);

			start.downloadIcon.performClick();
			saved = open(DownloadGrid.class, next(start));
			GridView grid = (GridView) saved.findViewById(R.id.gridView);
			// After saving index 3 the grid has 1 cell and after index 4 it has 2; row index - 3
			// checks cell 0 and then cell 1.
			assertEquals(index - 2, grid.getAdapter().getCount());
			View cell = row(grid, index - 3);
			awaitPicture(cell);
			assertNotNull(((ImageView) cell.findViewById(R.id.image)).getDrawable());
			assertEquals(View.GONE, cell.findViewById(R.id.progressBar1).getVisibility());
		}
	}
}
