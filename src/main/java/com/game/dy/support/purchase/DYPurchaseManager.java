package com.game.dy.support.purchase;

import android.app.Activity;

import com.game.dy.support.DYSupportActivity;
import com.game.dy.support.DYUtils;

public class DYPurchaseManager {

	/**
	 * Called by the native game: buys under the channel on the UI thread, with the activity
	 * indicator showing until the billing SDK answers.
	 */
	public static final void purchase(final String channel) {
		((Activity) DYSupportActivity.getInstance()).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				DYUtils.showActivityIndicator();
				new MMYouXiJiDiPurchaseHandle(new DYPurchaseInfo(channel)).pay();
			}
		});
	}

	public static native String nativeChangePurchaseIdentify(String channel);

	static native void nativePurchaseSuccess(String channel);

	static native void nativePurchaseFail(String channel, String reason);
}
