/*
 * Takes a purchase of the gold channel from DYPurchaseManager.purchase to the result the game
 * hears. NativeGame maps gold to a pay code, and GameInterface answers with a result code a test
 * can set. Code 2, the default, must come back as a failure whose reason holds the pay code, 1 as
 * a success and 3 as no report, each time with the indicator dismissed. The last case checks that
 * only the exit prompt's positive button quits.
 */
package com.game.dy.support.purchase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;

import cn.cmgame.billing.api.GameInterface;

import com.game.dy.support.DYSupportActivity;
import com.game.nativestub.NativeGame;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {
	private ActivityController<DYSupportActivity> controller;

	@Before
	public void start() {
		NativeGame.reset();
		// Put after reset, which clears the map; without it gold would map to null.
		NativeGame.payCodes.put("gold", "30000001");
		controller = Robolectric.buildActivity(DYSupportActivity.class).setup();
	}

	@After
	public void stop() {
		controller.pause().stop().destroy();
	}

	@Test
	public void anUnpaidPurchaseReachesTheGameAsAFailureAndTheIndicatorGoes() throws Exception {
		DYPurchaseManager.purchase("gold");
		// Waits until the result, posted to the GL thread, has reached the game.
		NativeGame.settle(controller.get());

		assertEquals("30000001", GameInterface.lastPayCode);
		assertEquals(Arrays.asList("fail gold 购买道具：[30000001] 失败！"), NativeGame.purchaseResults);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void aPaidPurchaseReachesTheGameAsASuccess() throws Exception {
		// Covers only the next billing call; later ones answer 2 again.
		GameInterface.answerNext(1);
		DYPurchaseManager.purchase("gold");
		NativeGame.settle(controller.get());

		assertEquals(Arrays.asList("success gold"), NativeGame.purchaseResults);
	}

	@Test
	public void anotherResultCodeReportsNeitherButTheIndicatorGoes() throws Exception {
		GameInterface.answerNext(3);
		DYPurchaseManager.purchase("gold");
		NativeGame.settle(controller.get());

		assertEquals(Collections.emptyList(), NativeGame.purchaseResults);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void onlyAConfirmedExitQuitsTheGame() {
		MMYouXiJiDiPurchaseHandle.quitGame();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, NativeGame.quits);

		MMYouXiJiDiPurchaseHandle.quitGame();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, NativeGame.quits);
	}
}
