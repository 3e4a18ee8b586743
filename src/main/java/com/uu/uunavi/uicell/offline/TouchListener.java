/*
 * Hides the soft keyboard on every touch event of the list, moves included; returning false lets
 * scrolling proceed normally.
 */
package com.uu.uunavi.uicell.offline;

import android.view.MotionEvent;
import android.view.View;

/**
 * 滑动列表时收起键盘，滑动照常
 */
class TouchListener implements View.OnTouchListener {
	final MapOfflineCityListActor actor;

	TouchListener(MapOfflineCityListActor actor) {
		this.actor = actor;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		actor.hideSoftInput();
		return false;
	}
}
