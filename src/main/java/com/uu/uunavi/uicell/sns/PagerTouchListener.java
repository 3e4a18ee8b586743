/*
 * Every touch goes to the gesture controller first. The return value is activity.zooming, so while
 * zoomed in the event counts as used and the pager does not turn pages.
 */
package com.uu.uunavi.uicell.sns;

import android.view.MotionEvent;
import android.view.View;

/**
 * 编辑图片页的触摸：交给手势控制（单击显示/收起标题栏，双指缩放）；放大时不让翻页器翻页
 */
class PagerTouchListener implements View.OnTouchListener {

	private final CellSnsEditPhoto activity;

	PagerTouchListener(CellSnsEditPhoto activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		activity.gestureController.onTouchEvent(event);
		return activity.zooming;
	}
}
