/*
 * Worker-thread task asking AccountSession for the current city.
 */
package com.uu.uunavi.uicell.actor;

import com.uu.engine.search.model.CityRecord;
import com.uu.engine.user.groupbuy.GroupBuyDataManager;
import com.uu.lib.common.AccountSession;

/**
 * 取团购前在工作线程里定出所在城市（没有时用当前城市），记下城市代码后取这个城市的团购
 */
final class GroupBuyCityRunnable implements Runnable {

	private final CellSearchArroundActor actor;

	GroupBuyCityRunnable(CellSearchArroundActor actor) {
		this.actor = actor;
	}

	@Override
	public void run() {
		CityRecord city = AccountSession.getCurrentCity();
		// The code is stored on the actor before the request, since GroupBuyDataCallback reads
		// actor.cachedId for its cityCode extra; the request itself uses the city name.
		actor.cachedId = city.getCityCode();
		GroupBuyDataManager.getInstance().requestData(city.getCityName());
	}
}
