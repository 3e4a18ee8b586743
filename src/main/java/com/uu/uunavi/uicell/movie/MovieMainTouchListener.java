/*
 * Hides the keyboard on any touch and returns false, so the list still gets the event for
 * scrolling and taps.
 */
package com.uu.uunavi.uicell.movie;

import android.view.MotionEvent;
import android.view.View;

/**
 * 摸到下拉层的列表时收起键盘
 */
final class MovieMainTouchListener implements View.OnTouchListener {

	private final CellMovieMain activity;

	MovieMainTouchListener(CellMovieMain activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		activity.hideKeyboard();
		return false;
	}
}
