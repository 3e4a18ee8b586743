package com.uu.uunavi.uicell.traveldialy.actor;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touches on the photo go to its gesture detector (double tap zooms).
 */
class PhotoTouchListener implements View.OnTouchListener {

	private final NoteSamplePhoto photo;

	PhotoTouchListener(NoteSamplePhoto photo) {
		this.photo = photo;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return photo.touchEnabled && photo.gestureDetector.onTouchEvent(event);
	}
}
