package com.uu.uunavi.uicell.sns.actor;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Photo pager page: a single tap on the large image is handed to the page's host.
 */
class PagerPhotoGestureListener extends GestureDetector.SimpleOnGestureListener {

	private final SnsPhotoViewPagerItem item;

	PagerPhotoGestureListener(SnsPhotoViewPagerItem item) {
		this.item = item;
	}

	@Override
	public boolean onSingleTapConfirmed(MotionEvent e) {
		if (item.pagerListener != null) {
			item.pagerListener.onPhotoTap();
			return true;
		}
		return false;
	}
}
