package com.uu.uunavi.uicell.aroundThing.askLift.actor;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * A single tap on the full picture: its listener hears it, else it is a click of the page (the
 * viewer closes).
 */
final class PhotoGestureListener extends GestureDetector.SimpleOnGestureListener {

	private final AskLifePhotoViewPagerItem item;

	PhotoGestureListener(AskLifePhotoViewPagerItem item) {
		this.item = item;
	}

	@Override
	public boolean onSingleTapConfirmed(MotionEvent e) {
		if (item.pendingListener != null) {
			item.pendingListener.onPhotoClick(item);
		} else {
			item.performClick();
		}
		return true;
	}
}
