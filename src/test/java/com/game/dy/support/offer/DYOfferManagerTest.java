/*
 * Checks DYOfferManager with two kinds. The Tapjoy kind's earned points reach the game from the GL
 * thread and drop after a spend. The DianJin kind answers false to every supports question and
 * reports no points. Kind ids are read from the natives rather than written as numbers.
 */
package com.game.dy.support.offer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.game.dy.support.DYSupportActivity;
import com.game.nativestub.NativeGame;
import com.tapjoy.Tapjoy;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class DYOfferManagerTest {
	private ActivityController<DYSupportActivity> controller;

	@Before
	public void start() {
		NativeGame.reset();
		controller = Robolectric.buildActivity(DYSupportActivity.class).setup();
	}

	@After
	public void stop() {
		controller.pause().stop().destroy();
	}

	@Test
	public void earnedTapjoyPointsReachTheGameOnTheGLThreadAndASpendLowersThem() throws Exception {
		int tapjoy = DYOfferManager.nativeGetTapjoyID();
		Tapjoy.awardPoints(50);

		DYOfferManager.fetchOfferPoints(tapjoy);
		// settle waits until everything posted earlier to the GL thread has run, so the report is
		// recorded before the spend.
		NativeGame.settle(controller.get());
		// Spending 20 of the 50 leaves 30, which the second fetch reports.
		DYOfferManager.spendOfferPoints(tapjoy, 20);
		DYOfferManager.fetchOfferPoints(tapjoy);
		NativeGame.settle(controller.get());

		// GLThread is the name the activity gives its looper thread, so the suffix shows where
		// each report ran.
		assertEquals(Arrays.asList(tapjoy + ":50@GLThread", tapjoy + ":30@GLThread"), NativeGame.earnedPoints);
	}

	@Test
	public void aRegisteredKindAnswersWhatItSupportsAndAKindWithoutItsClassNothing() throws Exception {
		int tapjoy = DYOfferManager.nativeGetTapjoyID();
		int dianJin = DYOfferManager.nativeGetDianJinID();

		assertTrue(DYOfferManager.isSupportCommonOffer(tapjoy));
		assertTrue(DYOfferManager.isSupportPopupOffer(tapjoy));
		assertTrue(DYOfferManager.isSupportVideoOffer(tapjoy));
		assertFalse(DYOfferManager.isSupportCommonOffer(dianJin));
		assertFalse(DYOfferManager.isSupportPopupOffer(dianJin));
		assertFalse(DYOfferManager.isSupportVideoOffer(dianJin));
		DYOfferManager.fetchOfferPoints(dianJin);
		NativeGame.settle(controller.get());
		assertEquals(Arrays.asList(), NativeGame.earnedPoints);
	}
}
