/*
 * Runs off the UI thread. It fills the actor's cityCode and cityName from the session's current
 * city, then requests group-buy data using the name it has just stored.
 */
package com.uu.lib.uiactor;

import com.uu.engine.user.groupbuy.GroupBuyDataManager;
import com.uu.lib.common.AccountSession;
import com.uu.engine.search.model.CityRecord;

/**
 * 周边页还不知道所在城市时（后台线程）：取当前城市（cityCode 与 cityName），
 * 再取这个城市的团购数据
 */
final class LoadRegionTask implements Runnable {

	private final SearchArroundActor actor;

	LoadRegionTask(SearchArroundActor actor) {
		this.actor = actor;
	}

	@Override
	public void run() {
		CityRecord city = AccountSession.getCurrentCity();
		actor.cityCode = city.getCityCode();
		actor.cityName = city.getCityName();
		GroupBuyDataManager.getInstance().requestData(actor.cityName);
	}
}
