/*
 * Hides the keyboard on each touch-down and returns false, so the list or bar underneath still
 * scrolls and receives clicks.
 */
package com.uu.lib.uiactor;

import android.view.MotionEvent;
import android.view.View;

/**
 * 按到历史、结果列表或分类栏：收起键盘
 */
class ItemTouchListener implements View.OnTouchListener {

	private final SearchNameView view;

	ItemTouchListener(SearchNameView view) {
		this.view = view;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			view.hideKeyboard();
		}
		return false;
	}
}
