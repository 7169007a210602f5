/*
 * Routes offer requests from native code to provider classes loaded by name. init builds a table
 * from native-supplied kind IDs to class names, then calls each resolvable provider's onInit; the
 * other lifecycle methods visit the table the same way. Action methods do not call providers
 * directly but post a message to a Handler, so the provider runs on the thread that called init,
 * while the isSupport queries run on the caller's thread. Earned points travel the other way,
 * posted onto the GL thread and passed to native code. init must run before any other method,
 * since handler and offersNameTable stay null until then.
 */
package com.game.dy.support.offer;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.game.dy.support.DYSupportActivity;

import java.lang.reflect.Method;
import java.util.Hashtable;
import java.util.Set;

public class DYOfferManager {

	/**
	 * Bound in init to the calling thread's Looper; messages sent from any thread are handled on
	 * that thread.
	 */
	private static Handler handler;

	/**
	 * Maps a native kind ID to a fully qualified provider class name; if two IDs come back equal,
	 * only the later put's class name remains.
	 */
	private static Hashtable<Integer, String> offersNameTable;

	public static final void init() {

		// The no-argument Handler constructor uses the current thread's Looper and throws if that
		// thread has none, so init must be called on a Looper thread.
		handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// Any exception from a provider is caught and printed so it does not propagate out
				// of handleMessage.
				try {
					DYOfferHandle offerHandle;
					// what selects the action (1083 load, 1084 popup, 1085 common, 1086 fetch,
					// 1087 spend, 1088 video), arg1 carries the kind and arg2 the amount; other
					// codes are ignored.
					switch (msg.what) {

					// load offer
					case 1083: {
						int offerKind = msg.arg1;
						offerHandle = getOffer(offerKind);
						if (offerHandle != null) {
							offerHandle.loadOffer();
						}
						break;
					}
					// open popup offer
					case 1084: {
						int offerKind = msg.arg1;
						offerHandle = getOffer(offerKind);
						if (offerHandle != null) {
							offerHandle.openPopupOffer();
						}
						break;
					}
					// open common offer
					case 1085: {
						int offerKind = msg.arg1;
						offerHandle = getOffer(offerKind);
						if (offerHandle != null) {
							offerHandle.openCommonOffer();
						}
						break;
					}
					// fetch points
					case 1086: {
						int offerKind = msg.arg1;
						offerHandle = getOffer(offerKind);
						if (offerHandle != null) {
							offerHandle.fetchPoints();
						}
						break;
					}
					// spend points
					case 1087: {
						int offerKind = msg.arg1;
						int amount = msg.arg2;
						offerHandle = getOffer(offerKind);
						if (offerHandle != null) {
							offerHandle.spendPoints(amount);
						}
						break;
					}
					// open video offer
					case 1088: {
						int offerKind = msg.arg1;
						offerHandle = getOffer(offerKind);
						if (offerHandle != null) {
							offerHandle.openVideoOffer();
						}
						break;
					}
					default:
						break;
					}

				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		};

		// The table is filled before onInit because onInit walks its keys.
		offersNameTable = new Hashtable<Integer, String>();
		offersNameTable.put(nativeGetDianJinID(), "com.game.dy.support.offer.DianJinOfferHandle");
		offersNameTable.put(nativeGetYouMiID(), "com.game.dy.support.offer.YouMiOfferHandle");
		offersNameTable.put(nativeGetJuZiID(), "com.game.dy.support.offer.JuZiOfferHandle");
		offersNameTable.put(nativeGetQuMiID(), "com.game.dy.support.offer.QuMiOfferHandle");
		offersNameTable.put(nativeGetWapsID(), "com.game.dy.support.offer.WapsOfferHandle");
		offersNameTable.put(nativeGetRenRenID(), "com.game.dy.support.offer.RenRenOfferHandle");
		offersNameTable.put(nativeGetDianLeID(), "com.game.dy.support.offer.DianLeOfferHandle");
		offersNameTable.put(nativeGetImmobID(), "com.game.dy.support.offer.ImmobOfferHandle");
		offersNameTable.put(nativeGetMobiSageID(), "com.game.dy.support.offer.MobiSageOfferHandle");
		offersNameTable.put(nativeGetDaoYouDaoID(), "com.game.dy.support.offer.DaoYouDaoOfferHandle");
		offersNameTable.put(nativeGetDomobID(), "com.game.dy.support.offer.DomobOfferHandle");
		offersNameTable.put(nativeGetTapjoyID(), "com.game.dy.support.offer.TapjoyOfferHandle");
		offersNameTable.put(nativeGet4399ID(), "com.game.dy.support.offer.Ad4399OfferHandle");
		offersNameTable.put(nativeGetDouJinID(), "com.game.dy.support.offer.DouJinOfferHandle");

		onInit();
	}

	public static final void onInit() {

		// Iteration follows the Hashtable's internal order, not the order of the puts in init.
		Set<Integer> keys = offersNameTable.keySet();
		for (int offerKind : keys) {
			// Kinds whose class cannot be resolved come back null and are skipped; each call is
			// wrapped separately so one throwing provider does not stop the rest, the same pattern
			// used by onPause, onResume and onExit.
			DYOfferHandle offerHandle = getOffer(offerKind);
			if (offerHandle != null) {
				try {
					offerHandle.onInit();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	public static final void onPause() {

		Set<Integer> keys = offersNameTable.keySet();
		for (int offerKind : keys) {
			DYOfferHandle offerHandle = getOffer(offerKind);
			if (offerHandle != null) {
				try {
					offerHandle.onPause();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	public static final void onResume() {

		Set<Integer> keys = offersNameTable.keySet();
		for (int offerKind : keys) {
			DYOfferHandle offerHandle = getOffer(offerKind);
			if (offerHandle != null) {
				try {
					offerHandle.onResume();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	public static final void onExit() {

		Set<Integer> keys = offersNameTable.keySet();
		for (int offerKind : keys) {
			DYOfferHandle offerHandle = getOffer(offerKind);
			if (offerHandle != null) {
				try {
					offerHandle.onExit();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	// Looks up the handler class by name and calls its static getInstance()
	private static final DYOfferHandle getOffer(int offerKind) {
		// Any failure yields null: an unknown kind makes the lookup null and Class.forName throw,
		// a missing class or getInstance throws, and a class not implementing DYOfferHandle fails
		// the cast.
		DYOfferHandle offerHandle = null;
		try {
			String className = offersNameTable.get(offerKind);
			Class offerClass = Class.forName(className);
			Method method = offerClass.getMethod("getInstance");
			 // getInstance is static, so the receiver passed to invoke is ignored; the lookup
			 // repeats on every call and nothing is cached here.
			 offerHandle = (DYOfferHandle) method.invoke(offerClass);
		} catch (Exception e) {

		}
		return offerHandle;
	}

	/**
	 * Returns false when no provider resolves for the kind, as the other isSupport queries do.
	 */
	public static final boolean isSupportCommonOffer(int offerKind) {

		boolean res = false;
		DYOfferHandle offerHandle = getOffer(offerKind);
		if (offerHandle != null) {
			res = offerHandle.isSupportCommonOffer();
		}
		return res;
	}

	public static final void openCommonOffer(int offerKind) {
		// Only queues the request; the provider's openCommonOffer runs later on the handler's
		// thread, so this returns before the offer opens.
		Message msg = new Message();
		msg.what = 1085;
		msg.arg1 = offerKind;
		handler.sendMessage(msg);
	}

	public static final void fetchOfferPoints(int offerKind) {
		Message msg = new Message();
		msg.what = 1086;
		msg.arg1 = offerKind;
		handler.sendMessage(msg);
	}

	/**
	 * amount travels in arg2 unchanged; no range check is made here.
	 */
	public static final void spendOfferPoints(int offerKind, int amount) {
		Message msg = new Message();
		msg.what = 1087;
		msg.arg1 = offerKind;
		msg.arg2 = amount;
		handler.sendMessage(msg);
	}

	public static final boolean isSupportPopupOffer(int offerKind) {
		boolean res = false;
		DYOfferHandle offerHandle = getOffer(offerKind);
		if (offerHandle != null) {
			res = offerHandle.isSupportPopupOffer();
		}
		return res;
	}

	public static final void loadOffer(int offerKind) {
		Message msg = new Message();
		msg.what = 1083;
		msg.arg1 = offerKind;
		handler.sendMessage(msg);
	}

	public static final void openPopupOffer(int offerKind) {
		Message msg = new Message();
		msg.what = 1084;
		msg.arg1 = offerKind;
		handler.sendMessage(msg);
	}

	public static final boolean isSupportVideoOffer(int offerKind) {
		boolean res = false;
		DYOfferHandle offerHandle = getOffer(offerKind);
		if (offerHandle != null) {
			res = offerHandle.isSupportVideoOffer();
		}
		return res;
	}

	public static final void openVideoOffer(int offerKind) {
		Message msg = new Message();
		msg.what = 1088;
		msg.arg1 = offerKind;
		handler.sendMessage(msg);
	}

	/**
	 * Takes the points a provider reports; the report is dropped when no support activity exists,
	 * otherwise native offerGotEarnPoint runs on the GL thread.
	 */
	public static final void postOfferGotEarnPoint(final int offerKind, final int earnPoints) {
		Context context = DYSupportActivity.getInstance();
		if (context != null && context instanceof DYSupportActivity) {
			((DYSupportActivity) context).runOnGLThread(new Runnable() {
				@Override
				public void run() {
					offerGotEarnPoint(offerKind, earnPoints);
				}
			});
		}
	}

	/**
	 * The kind ID getters are implemented in native code and are called from init to key the
	 * table.
	 */
	public static native int nativeGetDianJinID();

	public static native int nativeGetYouMiID();

	public static native int nativeGetJuZiID();

	public static native int nativeGetQuMiID();

	public static native int nativeGetWapsID();

	public static native int nativeGetRenRenID();

	public static native int nativeGetDianLeID();

	public static native int nativeGetImmobID();

	public static native int nativeGetMobiSageID();

	public static native int nativeGetDaoYouDaoID();

	public static native int nativeGetDomobID();

	public static native int nativeGetTapjoyID();

	public static native int nativeGet4399ID();

	public static native int nativeGetMiDiID();

	public static native int nativeGetDouJinID();

	/**
	 * Native receiver of earned points; being private, it is reached only through
	 * postOfferGotEarnPoint, on the GL thread.
	 */
	private static native void offerGotEarnPoint(int kind, int point);
}
