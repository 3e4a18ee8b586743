/*
 * Takes a city from the page's search result array and saves it as a CitySearchHit under a history
 * key chosen by the search category. It then picks that city through chooseCity.
 */
package com.uu.uunavi.uicell;

import android.view.View;
import android.widget.AdapterView;

import com.uu.engine.history.model.CitySearchHit;
import com.uu.engine.history.store.HistoryStore;
import com.uu.engine.search.model.CityInfo;

/**
 * 按名称找到的城市里点了一个：记入这类检索（1 公交 "busSrch"，2 路口 "crossSrch"）按名称选过的城市，选定它
 */
final class CitySearchHitClickListener implements AdapterView.OnItemClickListener {

	private final CellSearchBusCitySetting activity;

	CitySearchHitClickListener(CellSearchBusCitySetting activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Taps are ignored when there is no result or the position is out of range.
		if (activity.searchResult == null || position < 0 || position >= activity.searchResult.getCount()) {
			return;
		}
		CityInfo city = activity.searchResult.getCities()[position];
		// Any category other than 1 or 2 maps to null, so the city is picked without being
		// recorded.
		String key = activity.searchCategory == 1 ? "busSrch" : activity.searchCategory == 2 ? "crossSrch" : null;
		if (key != null) {
			// The code is stored as text; CitySuggestionClickListener parses it back into an int.
			HistoryStore.addEntry(key, new CitySearchHit(city.getName(), String.valueOf(city.getCode())));
		}
		CityChildClickListener.chooseCity(activity, city.getCode(), city.getName());
	}
}
