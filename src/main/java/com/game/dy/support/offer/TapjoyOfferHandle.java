/*
 * Passes each DYOfferHandle call straight to the matching static Tapjoy method, and answers true
 * to all three supports questions. Points are read through a listener and handed to DYOfferManager
 * under the kind id that the native game reports. spendPoints reports nothing back, so the game
 * sees a lowered balance only on its next fetch. One instance is made on first request and then
 * kept.
 */
package com.game.dy.support.offer;

import com.game.dy.support.DYSupportActivity;
import com.tapjoy.Tapjoy;

/**
 * Tapjoy's offer wall, popup and video offers. DYOfferManager finds it by name.
 */
public class TapjoyOfferHandle implements DYOfferHandle {

	private static TapjoyOfferHandle instance;

	public static TapjoyOfferHandle getInstance() {
		if (instance == null) {
			instance = new TapjoyOfferHandle();
		}
		return instance;
	}

	@Override
	public boolean isSupportCommonOffer() {
		return true;
	}

	@Override
	public void onInit() {
		Tapjoy.connect(DYSupportActivity.getInstance(), "YOUR_TAPJOY_APP_ID");
	}

	@Override
	public void onResume() {
		Tapjoy.onResume();
	}

	@Override
	public void onPause() {
		Tapjoy.onPause();
	}

	@Override
	public void onExit() {
		Tapjoy.close();
	}

	@Override
	public void openCommonOffer() {
		Tapjoy.showOffers();
	}

	@Override
	public void fetchPoints() {
		Tapjoy.getPoints(new Tapjoy.PointsListener() {
			@Override
			public void onPoints(int total) {
				// The id is asked of the game on each answer instead of being stored.
				DYOfferManager.postOfferGotEarnPoint(DYOfferManager.nativeGetTapjoyID(), total);
			}
		});
	}

	@Override
	public void spendPoints(int amount) {
		Tapjoy.spendPoints(amount);
	}

	@Override
	public boolean isSupportPopupOffer() {
		return true;
	}

	@Override
	public void loadOffer() {
		Tapjoy.preloadPopup();
	}

	@Override
	public void openPopupOffer() {
		Tapjoy.showPopup();
	}

	@Override
	public boolean isSupportVideoOffer() {
		return true;
	}

	@Override
	public void openVideoOffer() {
		Tapjoy.showVideo();
	}
}
