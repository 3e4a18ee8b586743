/*
 * Opens the nearby group-buy page for the account session's current city, passing its name and
 * code as "cityName" and "cityCode" extras.
 */
package com.uu.uunavi.uicell;

import android.content.Intent;
import android.view.View;

import com.uu.engine.search.model.CityRecord;
import com.uu.lib.common.AccountSession;
import com.uu.uunavi.uicell.groupbuy.CellGroupBuyingNearSearch;

/**
 * 地点详情页的团购折扣栏：打开所在城市的附近团购页
 */
final class DiscountClick implements View.OnClickListener {

	private final CellPoiDetail activity;

	DiscountClick(CellPoiDetail activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// The city comes from the session, not from the place shown on the detail page.
		CityRecord city = AccountSession.getCurrentCity();
		Intent intent = new Intent(activity, CellGroupBuyingNearSearch.class);
		intent.putExtra("cityName", city.getCityName());
		intent.putExtra("cityCode", city.getCityCode());
		activity.startActivity(intent);
	}
}
