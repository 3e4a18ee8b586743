/*
 * Feeds each touch on the member grid to the activity's gesture detector, when it is set, and
 * returns false so the grid still handles clicks and scrolling.
 */
package com.uu.uunavi.uicell.im;

import android.view.MotionEvent;
import android.view.View;

/**
 * 成员格上的触摸交给页面的手势识别（点空白处退出删除状态），格子照常处理
 */
class MemberTouchListener implements View.OnTouchListener {

	private final CellIMChatMember activity;

	MemberTouchListener(CellIMChatMember activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (activity.gestureDetector != null) {
			activity.gestureDetector.onTouchEvent(event);
		}
		return false;
	}
}
