/*
 * Clears the pending publish state when a touch-down lands on empty space in a list or grid;
 * touches on an item are left to that item.
 */
package com.uu.uunavi.uicell.sns;

import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;

/**
 * 发表页的图片格、提醒的人格：按在格子的空白处时清掉待删的标记（按在格子上的交给格子）
 */
class PublishGridTouchListener implements View.OnTouchListener {

	private final CellSnsPublish activity;

	PublishGridTouchListener(CellSnsPublish activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN && v instanceof AbsListView
				&& ((AbsListView) v).pointToPosition((int) event.getX(), (int) event.getY()) == AdapterView.INVALID_POSITION) {
			activity.resetPublishState();
		}
		// Never consumes the event, so item clicks and scrolling keep working.
		return false;
	}
}
