package com.uu.uunavi.uicell.traveldialy.actor;

import android.view.MotionEvent;
import android.view.View;

/**
 * Pressing a picture cell dims it until the finger lifts; the touch still goes on to the click.
 */
class PictureItemTouchListener implements View.OnTouchListener {

	private final NotePictureRemarkItem item;

	PictureItemTouchListener(NotePictureRemarkItem item) {
		this.item = item;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			item.setAlpha(0.7f);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			item.setAlpha(1f);
			break;
		default:
			break;
		}
		return false;
	}
}
