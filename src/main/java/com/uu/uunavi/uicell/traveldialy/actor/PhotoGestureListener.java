package com.uu.uunavi.uicell.traveldialy.actor;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * A double tap on the photo zooms it to twice its size, or back to its size.
 */
class PhotoGestureListener extends GestureDetector.SimpleOnGestureListener {

	private final NoteSamplePhoto photo;

	PhotoGestureListener(NoteSamplePhoto photo) {
		this.photo = photo;
	}

	@Override
	public boolean onDoubleTap(MotionEvent e) {
		photo.setScale(photo.scale > 1.0F ? 1.0F : 2.0F);
		return true;
	}
}
