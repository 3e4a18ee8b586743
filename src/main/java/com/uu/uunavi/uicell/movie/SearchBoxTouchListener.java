/*
 * Opens the select-cinema search panel when the finger lifts from the search box, and consumes
 * every touch event.
 */
package com.uu.uunavi.uicell.movie;

import android.view.MotionEvent;
import android.view.View;

/**
 * 点了页面上的搜索框：打开搜索层，光标到它的输入框，列出输入历史
 */
final class SearchBoxTouchListener implements View.OnTouchListener {

	private final CellMovieSelectCinema activity;

	SearchBoxTouchListener(CellMovieSelectCinema activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			activity.cityPanel.setVisibility(View.VISIBLE);
			activity.searchEdit.requestFocus();
			// Hides earlier nearby results so that the panel shows the history list and its
			// footer.
			activity.nearbyList.setVisibility(View.GONE);
			activity.cityList.setVisibility(View.VISIBLE);
			activity.cityListFooter.setVisibility(View.VISIBLE);
			activity.loadCityList();
		}
		return true;
	}
}
