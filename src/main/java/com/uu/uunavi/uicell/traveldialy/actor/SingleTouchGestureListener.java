/*
 * Pans the crop window of a zoomed photo with one finger, turning screen distance into photo
 * pixels and clamping so the window stays inside the photo; other gestures are ignored.
 */
package com.uu.uunavi.uicell.traveldialy.actor;

import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * One finger on a zoomed photo moves the part shown, within the photo.
 */
class SingleTouchGestureListener implements GestureDetector.OnGestureListener {

	private final NoteSamplePhoto photo;

	SingleTouchGestureListener(NoteSamplePhoto photo) {
		this.photo = photo;
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return true;
	}

	@Override
	public void onShowPress(MotionEvent e) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		// No panning when the photo is not zoomed in, has no crop window, or itemScrolling is set.
		if (photo.scale <= 1.0F || photo.cropRect == null || photo.itemScrolling) {
			return false;
		}
		// Scroll distance comes in screen pixels, and dividing by scale gives photo pixels: at
		// scale 2, a 30 px scroll moves the window 15.
		int dx = (int) (distanceX / photo.scale);
		int dy = (int) (distanceY / photo.scale);
		Rect r = photo.cropRect;
		// Clamping stops the window at the photo's edge: with left at 10, a dx of -25 becomes -10.
		dx = Math.max(-r.left, Math.min(photo.photoWidth - r.right, dx));
		dy = Math.max(-r.top, Math.min(photo.photoHeight - r.bottom, dy));
		r.offset(dx, dy);
		photo.redrawBitmap();
		return true;
	}

	@Override
	public void onLongPress(MotionEvent e) {
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		return false;
	}
}
