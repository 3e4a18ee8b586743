package com.uu.uunavi.uicell.aroundThing.mood;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * A tap on the mood photo preview shows the title and bottom bars (which hide themselves again
 * after a while) or hides them.
 */
final class PreviewTapGestureListener extends GestureDetector.SimpleOnGestureListener {

	private final CellMoodPreviewPhoto page;

	PreviewTapGestureListener(CellMoodPreviewPhoto page) {
		this.page = page;
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		if (page.topBar.getVisibility() == View.VISIBLE) {
			page.hideControls();
		} else {
			page.topBar.setVisibility(View.VISIBLE);
			page.bottomBar.setVisibility(View.VISIBLE);
			page.scheduleHide();
		}
		return true;
	}
}
