package com.uu.uunavi.uicell.aroundThing.askLift;

import android.view.MotionEvent;
import android.view.View;

/**
 * A touch on the question list closes the title menu; the list handles the touch as usual.
 */
final class AskLifeListTouchListener implements View.OnTouchListener {

	private final CellAskLifeMain activity;

	AskLifeListTouchListener(CellAskLifeMain activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN && activity.menuPanel.getVisibility() == View.VISIBLE) {
			activity.menuPanel.setVisibility(View.GONE);
		}
		return false;
	}
}
