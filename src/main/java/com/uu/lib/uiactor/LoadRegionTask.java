package com.uu.lib.uiactor;

import com.uu.engine.user.groupbuy.GroupBuyDataManager;
import com.uu.lib.common.AccountSession;
import com.uu.engine.search.model.CityRecord;

/**
 * 周边页还不知道所在城市时（后台线程）：取当前城市（regionId 为城市码，regionCode 为城市名），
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
		actor.regionId = city.getCityCode();
		actor.regionCode = city.getCityName();
		GroupBuyDataManager.getInstance().requestData(actor.regionCode);
	}
}
