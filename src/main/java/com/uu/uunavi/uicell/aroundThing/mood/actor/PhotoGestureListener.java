package com.uu.uunavi.uicell.aroundThing.mood.actor;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Gestures on the big photo: a single tap counts as a tap on the photo (when the item is
 * clickable).
 */
final class PhotoGestureListener extends GestureDetector.SimpleOnGestureListener {

	private final MoodPhotoViewPagerItem item;

	PhotoGestureListener(MoodPhotoViewPagerItem item) {
		this.item = item;
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		if (item.clickable && item.photoListener != null) {
			item.photoListener.onPhotoClick(item);
			return true;
		}
		return false;
	}
}
