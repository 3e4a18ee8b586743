package com.uu.uunavi.uicell.sns.actor;

import android.view.MotionEvent;
import android.view.View;

/**
 * Photo pager page: touches on the large image feed the page's gesture detector (taps); the
 * event is not consumed, so the long press and the viewer's zoom still see it.
 */
class PagerPhotoTouchListener implements View.OnTouchListener {

	private final SnsPhotoViewPagerItem item;

	PagerPhotoTouchListener(SnsPhotoViewPagerItem item) {
		this.item = item;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		item.gestureDetector.onTouchEvent(event);
		return false;
	}
}
