package com.uu.uunavi.uicell;

import android.view.MotionEvent;
import android.view.View;

/**
 * 在检索记录上滑动：收起输入法
 */
final class ArroundHistoryTouchListener implements View.OnTouchListener {

	private final CellSearchArround activity;

	ArroundHistoryTouchListener(CellSearchArround activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_MOVE) {
			activity.hideKeyboard();
		}
		return false;
	}
}
