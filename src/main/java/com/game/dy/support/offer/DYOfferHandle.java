/*
 * Contract each offer provider class implements so DYOfferManager can drive it: lifecycle hooks,
 * queries for which offer kinds it supports, and actions to load or open offers and to fetch or
 * spend points.
 */
package com.game.dy.support.offer;

public interface DYOfferHandle {
	public boolean isSupportCommonOffer();//是否支持积分墙

	public void onInit();

	public void onResume();

	public void onPause();

	public void onExit();

	public void openCommonOffer();//开启积分墙

	public void fetchPoints();//同步服务器获取积分

	public void spendPoints(int amount);//同步服务器消费积分

	public boolean isSupportPopupOffer();//是否支持自动弹出积分墙

	public void loadOffer();

	public void openPopupOffer();//开启弹出式积分墙

	public boolean isSupportVideoOffer();

	public void openVideoOffer();
}
