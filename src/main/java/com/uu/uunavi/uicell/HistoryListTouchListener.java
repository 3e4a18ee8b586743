/*
 * Hides the bus search page's keyboard whenever a finger drags across the view it is attached to.
 */
package com.uu.uunavi.uicell;

import android.view.MotionEvent;
import android.view.View;

/**
 * 在公交检索记录或线路联想结果上滑动：收起输入法
 */
final class HistoryListTouchListener implements View.OnTouchListener {

	private final CellSearchBusRoute activity;

	HistoryListTouchListener(CellSearchBusRoute activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_MOVE) {
			activity.hideKeyboard();
		}
		// Returning false leaves the touch unconsumed, so the view still scrolls.
		return false;
	}
}
