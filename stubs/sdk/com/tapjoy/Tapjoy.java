// Stand-in for the Tapjoy offer-wall SDK, which no registry serves. It shows nothing and logs what
// it is asked to show; its points balance starts at 0 and only a test's own awardPoints raises it.
package com.tapjoy;

import android.content.Context;
import android.util.Log;

public class Tapjoy {
	private static final String TAG = "Tapjoy";

	private static int points;

	public interface PointsListener {
		void onPoints(int total);
	}

	public static void connect(Context context, String appId) {
		Log.i(TAG, "connected app " + appId);
	}

	public static void onResume() {
		Log.i(TAG, "resumed");
	}

	public static void onPause() {
		Log.i(TAG, "paused");
	}

	public static void close() {
		Log.i(TAG, "closed");
	}

	public static void showOffers() {
		Log.i(TAG, "show offer wall");
	}

	public static void preloadPopup() {
		Log.i(TAG, "preload popup");
	}

	public static void showPopup() {
		Log.i(TAG, "show popup");
	}

	public static void showVideo() {
		Log.i(TAG, "show video offer");
	}

	/** For tests only: points that the user earned. */
	public static void awardPoints(int amount) {
		points += amount;
	}

	public static void getPoints(PointsListener listener) {
		listener.onPoints(points);
	}

	public static void spendPoints(int amount) {
		if (amount <= points) {
			points -= amount;
		}
		Log.i(TAG, "spent " + amount + ", balance " + points);
	}
}
