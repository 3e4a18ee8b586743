/*
 * Passes every edit of the city name field straight to the page's filterCities, which does the
 * searching and list switching.
 */
package com.uu.uunavi.uicell;

import android.text.Editable;

import com.uu.uunavi.uicell.base.AfterTextWatcher;

/**
 * 城市名输入框变了：按输入找城市，列出找到的；清空时回到选过的城市
 */
final class CityMatchTextWatcher extends AfterTextWatcher {

	private final CellSearchBusCitySetting activity;

	CityMatchTextWatcher(CellSearchBusCitySetting activity) {
		this.activity = activity;
	}

	@Override
	public void afterTextChanged(Editable s) {
		activity.filterCities(s);
	}
}
