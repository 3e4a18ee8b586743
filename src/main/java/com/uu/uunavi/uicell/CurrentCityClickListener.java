/*
 * Picks the page's currentCity through chooseCity, using its city code.
 */
package com.uu.uunavi.uicell;

import android.view.View;

/**
 * 点了“当前城市”：选定所在的城市
 */
final class CurrentCityClickListener implements View.OnClickListener {

	private final CellSearchBusCitySetting activity;

	CurrentCityClickListener(CellSearchBusCitySetting activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// With no current city known, the tap is ignored.
		if (activity.currentCity == null) {
			return;
		}
		CityChildClickListener.chooseCity(activity, activity.currentCity.getCityCode(), activity.currentCity.getCityName());
	}
}
