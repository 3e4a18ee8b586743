package com.uu.uunavi.uicell.aroundThing.mood.actor;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touches on the big photo go to the item's gesture detector; they are not consumed, so the
 * pager still swipes and the long press still fires.
 */
final class PhotoTouchListener implements View.OnTouchListener {

	private final MoodPhotoViewPagerItem item;

	PhotoTouchListener(MoodPhotoViewPagerItem item) {
		this.item = item;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		item.gestureDetector.onTouchEvent(event);
		return false;
	}
}
