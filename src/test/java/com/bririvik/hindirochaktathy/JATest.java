/*
 * Checks the names getImageName gives per category from each category's id list, and that a second
 * startAdCooldown call decides when canShowAd turns back on.
 */
package com.bririvik.hindirochaktathy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class JATest extends AppTest {

	@Test
	public void savedPictureNamesFollowTheCategory() {
		JA app = JA.getInstance();
		app.rochakIds.add(7);
		app.sacchiIds.add(8);
		app.jokesIds.add(9);
		String[] names = {"rochak_tathya_7.jpg", "sacchi_baate_8.jpg", "hindi_jokes9.jpg"};
		for (int category = 0; category < 3; category++) {
			app.category = category;
			assertEquals(names[category], app.getImageName(0));
		}
	}

	@Test
	public void aRestartedCooldownIsNotEndedByTheEarlierOne() throws Exception {
		JA app = JA.getInstance();
		// The first start is at 0 s and the second at 10 s. At 20 s canShowAd must still be false,
		// although the first cooldown alone would have ended. At 29 s, 19 s after the restart, it
		// must be true.
		app.startAdCooldown();
		StartApp.run(10);
		app.startAdCooldown();
		StartApp.run(10);
		assertFalse(app.canShowAd);
		StartApp.run(9);
		assertTrue(app.canShowAd);
	}
}
