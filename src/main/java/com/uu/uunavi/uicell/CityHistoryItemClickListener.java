/*
 * Turns a tapped history row into a city choice. History rows keep only names, so chooseByName
 * looks the name up in CitySearchEngine to get a code, then calls chooseCity.
 */
package com.uu.uunavi.uicell;

import android.view.View;
import android.widget.AdapterView;

import com.uu.data.HistoryItem;
import com.uu.engine.search.data.CitySearchEngine;
import com.uu.engine.search.model.CityInfo;
import com.uu.engine.search.model.CitySearchResult;

/**
 * 选过的城市里点了一个：在城市数据里按名称找到它（取它的代码），选定它
 */
final class CityHistoryItemClickListener implements AdapterView.OnItemClickListener {

	private final CellSearchBusCitySetting activity;

	CityHistoryItemClickListener(CellSearchBusCitySetting activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Taps are ignored when no history is loaded or the position falls outside the item array.
		if (activity.cityGroup == null || position < 0 || position >= activity.cityGroup.getCount()) {
			return;
		}
		HistoryItem item = activity.cityGroup.getItems()[position];
		chooseByName(activity, item.getName());
	}

	/** 名称完全相同的城市；城市数据里没有时不选 */
	static void chooseByName(CellSearchBusCitySetting activity, String name) {
		// A null result, or no city whose name matches exactly, leaves the page open with nothing
		// chosen.
		CitySearchResult result = new CitySearchEngine().search(name, 0);
		if (result == null) {
			return;
		}
		for (CityInfo city : result.getCities()) {
			// The first exact match wins; results whose names merely contain the input are
			// skipped.
			if (name.equals(city.getName())) {
				CityChildClickListener.chooseCity(activity, city.getCode(), city.getName());
				return;
			}
		}
	}
}
