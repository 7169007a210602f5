/*
 * Starts the activity under Robolectric and checks four things: that it becomes the shared
 * instance, that analytics gets the channel name the native game reports, that billing starts, and
 * that pausing closes the session that resuming opened.
 */
package com.game.dy.support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cn.cmgame.billing.api.GameInterface;

import com.game.nativestub.NativeGame;
import com.tendcloud.tenddata.TalkingDataGA;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class DYSupportActivityTest {

	@Test
	public void startStartsAnalyticsAndBillingAndPassesTheLifecycleOn() {
		NativeGame.reset();
		// Differs from reset's default, so a match proves the name came from the native call.
		NativeGame.channelName = "store-7";
		ActivityController<DYSupportActivity> controller = Robolectric.buildActivity(DYSupportActivity.class).setup();

		assertEquals(controller.get(), DYSupportActivity.getInstance());
		assertEquals("store-7", TalkingDataGA.channelId);
		assertTrue(GameInterface.initialized);
		assertTrue(TalkingDataGA.sessionOpen);
		controller.pause();
		assertFalse(TalkingDataGA.sessionOpen);
		controller.stop().destroy();
	}
}
