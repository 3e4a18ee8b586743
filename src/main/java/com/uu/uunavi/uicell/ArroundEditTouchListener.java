/*
 * Touching the search field while the search panel is hidden switches the page to input search by
 * clicking the title search button.
 */
package com.uu.uunavi.uicell;

import android.view.MotionEvent;
import android.view.View;

/**
 * 点输入栏：在周边首页时换到输入检索
 */
final class ArroundEditTouchListener implements View.OnTouchListener {

	private final CellSearchArround activity;

	ArroundEditTouchListener(CellSearchArround activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP && activity.searchPanel.getVisibility() != View.VISIBLE) {
			activity.titleSearchButton.performClick();
		}
		// Returning false leaves the touch unconsumed, so the field still gets its normal
		// handling.
		return false;
	}
}
