/*
 * Hands the footer locate button's click to the page's searchNearby. The class keeps no state of
 * its own.
 */
package com.uu.uunavi.uicell.movie;

import android.view.View;

/**
 * 页脚的定位按钮：重新拾取当前位置的地名
 */
final class LocateClickListener implements View.OnClickListener {

	private final CellMovieSelectCinema activity;

	LocateClickListener(CellMovieSelectCinema activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.searchNearby();
	}
}
