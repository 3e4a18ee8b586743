package com.uu.uunavi.uicell.aroundThing.mood;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * A tap on the mood photo editor shows the title bar (which hides itself again after a while) or
 * hides it.
 */
final class GestureHandler extends GestureDetector.SimpleOnGestureListener {

	private final CellMoodEditPhoto page;

	GestureHandler(CellMoodEditPhoto page) {
		this.page = page;
	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		if (page.root.getVisibility() == View.VISIBLE) {
			page.hideToolbar();
		} else {
			page.root.setVisibility(View.VISIBLE);
			page.startHideTimer();
		}
		return true;
	}
}
