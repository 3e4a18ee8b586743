/*
 * Opens the dropdown when the finger lifts from the search box. Every touch event is consumed by
 * returning true.
 */
package com.uu.uunavi.uicell.movie;

import android.view.MotionEvent;
import android.view.View;

/**
 * 点了页面上的搜索框：打开下拉层，光标到它的输入框，列出当前分页的输入历史
 */
final class MovieMainSearchTouchListener implements View.OnTouchListener {

	private final CellMovieMain activity;

	MovieMainSearchTouchListener(CellMovieMain activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			activity.dropdownLayout.setVisibility(View.VISIBLE);
			activity.searchInput.requestFocus();
			// Hides earlier results and the empty view so that the history list is the only list
			// shown.
			activity.resultList.setVisibility(View.GONE);
			activity.emptyView.setVisibility(View.GONE);
			activity.regionList.setVisibility(View.VISIBLE);
			activity.loadRegions();
		}
		return true;
	}
}
