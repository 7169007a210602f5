/*
 * Static helpers for the native game that all reach the platform through
 * DYSupportActivity.getInstance, so none work before the activity's onCreate. The progress
 * indicator lives in one static field so that a new one replaces the old. openInnerURLDialog moves
 * to the UI thread before building the web dialog, and the tests show that dialog using the
 * natives to ask the game whether a link may load and to report its closing.
 */
package com.game.dy.support;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.telephony.TelephonyManager;

public class DYUtils {

	private static ProgressDialog activityIndicator;

	public static final int screenWidth() {
		return DYSupportActivity.getInstance().getResources().getDisplayMetrics().widthPixels;
	}

	public static final int screenHeight() {
		return DYSupportActivity.getInstance().getResources().getDisplayMetrics().heightPixels;
	}

	/**
	 * The SIM's subscriber id, or null where there is none or the permission is refused.
	 */
	public static final String IMSI() {
		try {
			TelephonyManager tm = (TelephonyManager) DYSupportActivity.getInstance()
					.getSystemService(Context.TELEPHONY_SERVICE);
			return tm.getSubscriberId();
		} catch (SecurityException e) {
			return null;
		}
	}

	public static final void showActivityIndicator() {
		// Dismisses any earlier indicator first, so repeated shows leave one on screen.
		cancelActivityIndicator();
		// Indeterminate and without a title, so only the fixed message shows.
		activityIndicator = ProgressDialog.show(DYSupportActivity.getInstance(), null, "请稍候...", true);
	}

	public static final void cancelActivityIndicator() {
		// With none showing this does nothing, so cancels may repeat.
		if (activityIndicator != null) {
			activityIndicator.dismiss();
			activityIndicator = null;
		}
	}

	/**
	 * Called by the native game from its GL thread; the dialog is made on the UI thread.
	 */
	public static final void openInnerURLDialog(final String url, final byte[] postData, final float scaleFactor) {
		((Activity) DYSupportActivity.getInstance()).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				new DYWebViewDialog(url, postData, scaleFactor).show();
			}
		});
	}

	public static native void nativeInnerURLDialogOnClose();

	public static native boolean nativeInnerURLDialogShouldLoad(String url);

	public static native String nativeGetChannelName();
}
