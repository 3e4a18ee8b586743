package com.uu.uunavi.uicell.aroundThing.mood;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touches on the mood photo preview go to its gesture controller (tap, pinch); while a photo is
 * zoomed the pager does not page.
 */
final class PreviewTouchListener implements View.OnTouchListener {

	private final CellMoodPreviewPhoto page;

	PreviewTouchListener(CellMoodPreviewPhoto page) {
		this.page = page;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		page.gestureController.onTouchEvent(event);
		return page.zoomFactor > 1.0f;
	}
}
