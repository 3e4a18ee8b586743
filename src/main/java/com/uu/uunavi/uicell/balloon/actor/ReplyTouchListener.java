package com.uu.uunavi.uicell.balloon.actor;

import android.view.MotionEvent;
import android.view.View;

/**
 * Pressing the caught balloon's text dims it until the finger lifts; the tap goes on to the click.
 */
class ReplyTouchListener implements View.OnTouchListener {

	private final BalloonReplyActor actor;

	ReplyTouchListener(BalloonReplyActor actor) {
		this.actor = actor;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			v.setAlpha(0.6f);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			v.setAlpha(1f);
			break;
		default:
			break;
		}
		return false;
	}
}
