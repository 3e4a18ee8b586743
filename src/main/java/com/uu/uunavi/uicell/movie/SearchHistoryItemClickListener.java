/*
 * Handles a tap in the select-cinema panel's history list, whose rows follow cityNames.
 */
package com.uu.uunavi.uicell.movie;

import android.view.View;
import android.widget.AdapterView;

/**
 * 点了输入历史里的一条：填进输入框并按它查；最后一条“全部”关掉搜索层
 */
final class SearchHistoryItemClickListener implements AdapterView.OnItemClickListener {

	private final CellMovieSelectCinema activity;

	SearchHistoryItemClickListener(CellMovieSelectCinema activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		activity.hideKeyboard();
		// Any position from the last name onward closes the panel. For example, with 4 names,
		// position 3 closes it while 0 to 2 are searched.
		if (position >= activity.cityNames.size() - 1) {
			activity.cityPanel.setVisibility(View.GONE);
			return;
		}
		String name = (String) activity.cityNames.get(position);
		activity.searchEdit.setText(name);
		activity.searchEdit.setSelection(name.length());
		activity.searchCinemas(name);
	}
}
