/*
 * Handles a tap in the main page's history list, whose rows follow regionNames.
 */
package com.uu.uunavi.uicell.movie;

import android.view.View;
import android.widget.AdapterView;

/**
 * 点了输入历史里的一条：填进输入框并按它查；最后一条“全部”是不带名称的分页本身，关掉下拉层
 */
final class MovieMainHistoryItemClickListener implements AdapterView.OnItemClickListener {

	private final CellMovieMain activity;

	MovieMainHistoryItemClickListener(CellMovieMain activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		activity.hideKeyboard();
		// Any position from the last name onward closes the dropdown. For example, with 3 names,
		// positions 2 and up close it, while 0 and 1 are searched.
		if (position >= activity.regionNames.size() - 1) {
			activity.dropdownLayout.setVisibility(View.GONE);
			return;
		}
		String name = (String) activity.regionNames.get(position);
		activity.searchInput.setText(name);
		// Puts the cursor after the filled-in name.
		activity.searchInput.setSelection(name.length());
		activity.searchByName(name);
	}
}
