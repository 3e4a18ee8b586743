package com.uu.uunavi.uicell.balloon;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touching the balloon scene brings the bars back (they hide again after a while).
 */
class BalloonTouchHandler implements View.OnTouchListener {

	private final CellBalloonMain activity;

	BalloonTouchHandler(CellBalloonMain activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			activity.showBar();
		}
		return true;
	}
}
