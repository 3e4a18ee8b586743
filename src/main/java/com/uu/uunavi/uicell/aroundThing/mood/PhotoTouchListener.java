package com.uu.uunavi.uicell.aroundThing.mood;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touches on the mood photo editor go to its gesture controller (tap, pinch); while a photo is
 * zoomed the pager does not page.
 */
final class PhotoTouchListener implements View.OnTouchListener {

	private final CellMoodEditPhoto page;

	PhotoTouchListener(CellMoodEditPhoto page) {
		this.page = page;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		page.gestureController.onTouchEvent(event);
		return page.zoom > 1.0f;
	}
}
