/*
 * Subclasses do the billing in pay and answer through didPaySuccess or didPayFail. Both read the
 * channel on the calling thread and hand the native report to the activity's posting thread.
 */
package com.game.dy.support.purchase;

import android.content.Context;

import com.game.dy.support.DYSupportActivity;

/**
 * One purchase through a billing SDK. The result goes back to the native game on the GL thread.
 */
public abstract class DYPurchaseHandle {

	private final DYPurchaseInfo purchaseInfo;

	public DYPurchaseHandle(DYPurchaseInfo purchaseInfo) {
		this.purchaseInfo = purchaseInfo;
	}

	public abstract void pay();

	public String getChannel() {
		return purchaseInfo.channel;
	}

	public void didPaySuccess() {
		final String channel = getChannel();
		runOnGLThread(new Runnable() {
			@Override
			public void run() {
				DYPurchaseManager.nativePurchaseSuccess(channel);
			}
		});
	}

	public void didPayFail(final String reason) {
		final String channel = getChannel();
		runOnGLThread(new Runnable() {
			@Override
			public void run() {
				DYPurchaseManager.nativePurchaseFail(channel, reason);
			}
		});
	}

	private static void runOnGLThread(Runnable runnable) {
		Context context = DYSupportActivity.getInstance();
		// instanceof is false for null, so before the first onCreate the report is dropped instead
		// of throwing.
		if (context instanceof DYSupportActivity) {
			((DYSupportActivity) context).runOnGLThread(runnable);
		}
	}
}
