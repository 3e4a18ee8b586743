/*
 * Hides the keyboard on each press on the result list. It returns false so the list still receives
 * the touch for scrolling and clicks.
 */
package com.uu.uunavi.uicell.im;

import android.view.MotionEvent;
import android.view.View;

/**
 * 按下结果列表时收起键盘；列表照常处理这次触摸
 */
class SearchTouchListener implements View.OnTouchListener {

	private final CellIMSearchResult activity;

	SearchTouchListener(CellIMSearchResult activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			activity.hideKeyboard();
		}
		return false;
	}
}
