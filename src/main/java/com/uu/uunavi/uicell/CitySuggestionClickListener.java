/*
 * Reads a CitySearchHit from the page's suggestion list and picks the city by its stored code when
 * it can.
 */
package com.uu.uunavi.uicell;

import android.view.View;
import android.widget.AdapterView;

import com.uu.engine.history.model.CitySearchHit;

/**
 * 按名称选过的城市里点了一个：选定它（有代码时用它的代码，没有时在城市数据里按名称找）
 */
final class CitySuggestionClickListener implements AdapterView.OnItemClickListener {

	private final CellSearchBusCitySetting activity;

	CitySuggestionClickListener(CellSearchBusCitySetting activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Taps are ignored when the list is null or the position is out of range.
		if (activity.suggestions == null || position < 0 || position >= activity.suggestions.size()) {
			return;
		}
		CitySearchHit hit = (CitySearchHit) activity.suggestions.get(position);
		// The digits-only check keeps parseInt away from null, empty or non-numeric codes.
		// "110000" is parsed, while "" falls back to lookup by name.
		if (hit.getCode() != null && hit.getCode().matches("\\d+")) {
			CityChildClickListener.chooseCity(activity, Integer.parseInt(hit.getCode()), hit.getName());
		} else {
			CityHistoryItemClickListener.chooseByName(activity, hit.getName());
		}
	}
}
