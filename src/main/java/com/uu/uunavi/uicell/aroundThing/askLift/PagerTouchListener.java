package com.uu.uunavi.uicell.aroundThing.askLift;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touches on the editor's pager go to its gestures; while a photo is zoomed they are used up, so
 * the pager doesn't turn the page.
 */
final class PagerTouchListener implements View.OnTouchListener {

	private final CellAskLifeEditPhoto page;

	PagerTouchListener(CellAskLifeEditPhoto page) {
		this.page = page;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		page.gestureController.onTouchEvent(event);
		return page.zoomed;
	}
}
