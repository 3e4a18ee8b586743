/*
 * On each edit, stores the trimmed text as the keyword, so spaces alone count as empty. Empty text
 * brings back and reloads the city list and its footer; any other text starts a name search in the
 * city.
 */
package com.uu.uunavi.uicell.movie;

import android.text.Editable;
import android.view.View;

import com.uu.uunavi.uicell.base.AfterTextWatcher;

/**
 * 搜索层的输入：有字时边输边在这座城市里按名称查，清空时换回输入历史
 */
final class CinemaSearchWatcher extends AfterTextWatcher {

	private final CellMovieSelectCinema activity;

	CinemaSearchWatcher(CellMovieSelectCinema activity) {
		this.activity = activity;
	}

	@Override
	public void afterTextChanged(Editable s) {
		activity.keyword = s.toString().trim();
		if (activity.keyword.length() == 0) {
			activity.nearbyList.setVisibility(View.GONE);
			activity.cityList.setVisibility(View.VISIBLE);
			activity.cityListFooter.setVisibility(View.VISIBLE);
			activity.loadCityList();
		} else {
			activity.searchCinemasInCity(activity.keyword);
		}
	}
}
