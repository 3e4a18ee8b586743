/*
 * Keeps ancestors from taking over touches on the menu's right column, from the first contact
 * until the finger lifts or the gesture is cancelled.
 */
package com.uu.uunavi.uicell.groupbuy;

import android.view.MotionEvent;
import android.view.View;

/**
 * 在菜单右列上滑动：由右列自己滚动，外面的视图不接手
 */
final class NearSearchMenuTouchListener implements View.OnTouchListener {

	private final CellGroupBuyingNearSearch activity;

	NearSearchMenuTouchListener(CellGroupBuyingNearSearch activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (v.getParent() != null) {
			v.getParent().requestDisallowInterceptTouchEvent(event.getAction() != MotionEvent.ACTION_UP
					&& event.getAction() != MotionEvent.ACTION_CANCEL);
		}
		// Returning false leaves the event for the list itself, so it still scrolls and handles
		// item taps.
		return false;
	}
}
