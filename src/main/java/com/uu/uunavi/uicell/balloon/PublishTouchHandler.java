package com.uu.uunavi.uicell.balloon;

import android.view.MotionEvent;
import android.view.View;

/**
 * A touch on the page puts the pressed voice and picture buttons back to normal.
 */
class PublishTouchHandler implements View.OnTouchListener {

	private final CellBalloonPublish activity;

	PublishTouchHandler(CellBalloonPublish activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		activity.resetPlayState();
		return false;
	}
}
