/*
 * Keeps the single live activity in a static field that other classes read through getInstance,
 * and owns a looper thread to which runOnGLThread posts, so native callbacks run off the UI thread
 * in the order they were posted. Resume and pause go on to DYAnalysisHandle and DYOfferManager,
 * destroy only to DYOfferManager, and activity results go to the one listener set last, if any.
 */
package com.game.dy.support;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;

import com.game.dy.support.analysis.DYAnalysisHandle;
import com.game.dy.support.offer.DYOfferManager;
import com.game.dy.support.purchase.MMYouXiJiDiPurchaseHandle;

/**
 * The game's activity: it loads the native game and starts analytics, offers and billing.
 */
public class DYSupportActivity extends Activity {

	static {
		System.loadLibrary("game");
	}

	private static DYSupportActivity instance;

	private ActivityResultListener activityResultListener;

	// Stands in for the renderer's thread, on which the native game is called back.
	private HandlerThread glThread;

	private Handler glHandler;

	public static Context getInstance() {
		return instance;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set before the init calls so that anything they start can reach the activity through
		// getInstance.
		instance = this;
		glThread = new HandlerThread("GLThread");
		glThread.start();
		// glHandler is null until here, so runOnGLThread works only after onCreate.
		glHandler = new Handler(glThread.getLooper());
		DYAnalysisHandle.init();
		DYOfferManager.init();
		MMYouXiJiDiPurchaseHandle.init();
	}

	@Override
	protected void onResume() {
		super.onResume();
		DYAnalysisHandle.onResume();
		DYOfferManager.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		DYAnalysisHandle.onPause();
		DYOfferManager.onPause();
	}

	@Override
	protected void onDestroy() {
		DYOfferManager.onExit();
		// quitSafely still runs posts that are already due, then drops any later post.
		glThread.quitSafely();
		super.onDestroy();
	}

	public void setActivityResultListener(ActivityResultListener listener) {
		activityResultListener = listener;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (activityResultListener != null) {
			activityResultListener.onActivityResult(requestCode, resultCode, data);
		}
	}

	public void runOnGLThread(Runnable runnable) {
		glHandler.post(runnable);
	}
}
