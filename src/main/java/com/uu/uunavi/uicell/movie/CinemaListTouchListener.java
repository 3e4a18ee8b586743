/*
 * Hides the keyboard on any touch of the search layer's list. Returning false passes the event on
 * to the list, so scrolling and taps still work.
 */
package com.uu.uunavi.uicell.movie;

import android.view.MotionEvent;
import android.view.View;

/**
 * 摸到搜索层的列表时收起键盘
 */
final class CinemaListTouchListener implements View.OnTouchListener {

	private final CellMovieSelectCinema activity;

	CinemaListTouchListener(CellMovieSelectCinema activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		activity.hideKeyboard();
		return false;
	}
}
