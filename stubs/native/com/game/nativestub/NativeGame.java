// Stand-in for the native game library (C++, not here). Robolectric shadows answer the natives of
// com.game.dy.support from the public fields that a run sets, and record what the Java side tells
// the game. Registered in src/test/resources/robolectric.properties.
package com.game.nativestub;

import android.os.Looper;

import com.game.dy.support.DYSupportActivity;
import com.game.dy.support.DYUtils;
import com.game.dy.support.offer.DYOfferManager;
import com.game.dy.support.purchase.DYPurchaseManager;
import com.game.dy.support.purchase.MMYouXiJiDiPurchaseHandle;

import org.robolectric.Shadows;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Shadows that answer the natives of DYUtils, DYOfferManager, DYPurchaseManager and
 * MMYouXiJiDiPurchaseHandle from the public static fields, and count or record each call they
 * receive. reset runs once when the class loads and puts the defaults back; after that the fields
 * keep whatever a run sets until reset is called again. settle idles the main looper, then queues
 * a latch on the GL thread and throws if it has not counted down within five seconds.
 */
public class NativeGame {
	public static String channelName;
	public static List<String> approvedUrlPrefixes;
	public static Map<String, String> payCodes;

	public static int dialogCloses;
	public static int quits;
	/** "kind:points@thread" for each earned-points call. */
	public static List<String> earnedPoints;
	/** "success channel" or "fail channel reason" for each purchase result. */
	public static List<String> purchaseResults;

	public static void reset() {
		channelName = "test-channel";
		approvedUrlPrefixes = new ArrayList<String>();
		payCodes = new HashMap<String, String>();
		dialogCloses = 0;
		quits = 0;
		earnedPoints = new ArrayList<String>();
		purchaseResults = new ArrayList<String>();
	}

	static {
		reset();
	}

	/** Runs what the UI looper was sent, then waits until what the GL thread was handed has reached the game. */
	public static void settle(DYSupportActivity activity) throws InterruptedException {
		Shadows.shadowOf(Looper.getMainLooper()).idle();
		CountDownLatch heard = new CountDownLatch(1);
		activity.runOnGLThread(heard::countDown);
		if (!heard.await(5, TimeUnit.SECONDS)) {
			throw new AssertionError("the GL thread did not answer");
		}
	}

	@Implements(DYUtils.class)
	public static class Utils {
		@Implementation
		protected static void nativeInnerURLDialogOnClose() {
			dialogCloses++;
		}

		@Implementation
		protected static boolean nativeInnerURLDialogShouldLoad(String url) {
			for (String prefix : approvedUrlPrefixes) {
				if (url.startsWith(prefix)) {
					return true;
				}
			}
			return false;
		}

		@Implementation
		protected static String nativeGetChannelName() {
			return channelName;
		}
	}

	@Implements(DYOfferManager.class)
	public static class OfferManager {
		@Implementation protected static int nativeGetDianJinID() { return 1; }
		@Implementation protected static int nativeGetYouMiID() { return 2; }
		@Implementation protected static int nativeGetJuZiID() { return 3; }
		@Implementation protected static int nativeGetQuMiID() { return 4; }
		@Implementation protected static int nativeGetWapsID() { return 5; }
		@Implementation protected static int nativeGetRenRenID() { return 6; }
		@Implementation protected static int nativeGetDianLeID() { return 7; }
		@Implementation protected static int nativeGetImmobID() { return 8; }
		@Implementation protected static int nativeGetMobiSageID() { return 9; }
		@Implementation protected static int nativeGetDaoYouDaoID() { return 10; }
		@Implementation protected static int nativeGetDomobID() { return 11; }
		@Implementation protected static int nativeGetTapjoyID() { return 12; }
		@Implementation protected static int nativeGet4399ID() { return 13; }
		@Implementation protected static int nativeGetMiDiID() { return 14; }
		@Implementation protected static int nativeGetDouJinID() { return 15; }

		@Implementation
		protected static void offerGotEarnPoint(int kind, int point) {
			earnedPoints.add(kind + ":" + point + "@" + Thread.currentThread().getName());
		}
	}

	@Implements(DYPurchaseManager.class)
	public static class PurchaseManager {
		@Implementation
		protected static String nativeChangePurchaseIdentify(String channel) {
			return payCodes.get(channel);
		}

		@Implementation
		protected static void nativePurchaseSuccess(String channel) {
			purchaseResults.add("success " + channel);
		}

		@Implementation
		protected static void nativePurchaseFail(String channel, String reason) {
			purchaseResults.add("fail " + channel + " " + reason);
		}
	}

	@Implements(MMYouXiJiDiPurchaseHandle.class)
	public static class PurchaseHandle {
		@Implementation
		protected static void nativeOnQuit() {
			quits++;
		}
	}
}
