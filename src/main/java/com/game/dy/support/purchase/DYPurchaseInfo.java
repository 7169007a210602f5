package com.game.dy.support.purchase;

/**
 * What the native game buys: the channel it names the purchase by.
 */
public class DYPurchaseInfo {
	final String channel;

	public DYPurchaseInfo(String channel) {
		this.channel = channel;
	}
}
