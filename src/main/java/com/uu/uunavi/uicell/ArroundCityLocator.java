/*
 * Runs off the UI thread. It stores the current city's code and name on the page, then requests
 * group-buy data by that city name.
 */
package com.uu.uunavi.uicell;

import com.uu.engine.user.groupbuy.GroupBuyDataManager;
import com.uu.lib.common.AccountSession;
import com.uu.engine.search.model.CityRecord;

/**
 * 在工作线程里定出检索中心所在的城市（没有时用当前城市），记下后取这个城市的团购
 */
final class ArroundCityLocator implements Runnable {

	private final CellSearchArround activity;

	ArroundCityLocator(CellSearchArround activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		CityRecord city = AccountSession.getCurrentCity();
		activity.cityCode = city.getCityCode();
		activity.cityName = city.getCityName();
		GroupBuyDataManager.getInstance().requestData(activity.cityName);
	}
}
