/*
 * Passes every touch to the gesture controller. While a pinch runs or the picture is enlarged
 * (viewState 2), it returns true to consume the event, so the view's own handling, including
 * paging, does not see it.
 */
package com.uu.uunavi.uicell;

import android.view.MotionEvent;
import android.view.View;

/**
 * 看图页的触摸交给手势控制（双指缩放、放大后拖动）；放大时不翻页
 */
class FeedbackPictureTouchListener implements View.OnTouchListener {

	private final CellFeedbackPictureViewPager pager;

	FeedbackPictureTouchListener(CellFeedbackPictureViewPager pager) {
		this.pager = pager;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		pager.gestureController.onTouchEvent(event);
		return pager.zooming || pager.viewState == 2;
	}
}
