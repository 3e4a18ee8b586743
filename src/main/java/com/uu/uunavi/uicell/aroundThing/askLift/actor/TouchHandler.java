package com.uu.uunavi.uicell.aroundThing.askLift.actor;

import android.view.MotionEvent;
import android.view.View;

/**
 * A touch in the answer box closes the face panel, so the keyboard takes its place.
 */
final class TouchHandler implements View.OnTouchListener {

	private final AskLifeDetialBottomPanelActor actor;

	TouchHandler(AskLifeDetialBottomPanelActor actor) {
		this.actor = actor;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			actor.hideFacePanel();
		}
		return false;
	}
}
