package com.uu.uunavi.uicell.balloon;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touching the text box: the faces panel closes (the keyboard comes) and pressed buttons go back
 * to normal.
 */
class EditTouchHandler implements View.OnTouchListener {

	private final CellBalloonPublish activity;

	EditTouchHandler(CellBalloonPublish activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			activity.resetPlayState();
			activity.switchActor.setVisibility(View.GONE);
		}
		return false;
	}
}
