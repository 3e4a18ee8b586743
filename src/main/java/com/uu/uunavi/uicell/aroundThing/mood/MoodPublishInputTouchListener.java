package com.uu.uunavi.uicell.aroundThing.mood;

import android.view.MotionEvent;
import android.view.View;

/**
 * A touch in the text box starts editing: the record panel closes, marks are cleared and the
 * face/keyboard switch bar shows with the keyboard.
 */
final class MoodPublishInputTouchListener implements View.OnTouchListener {

	private final CellMoodPublish page;

	MoodPublishInputTouchListener(CellMoodPublish page) {
		this.page = page;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			page.textSwitchShown = true;
			page.resetSelection();
			page.bottomRecordActor.setVisibility(View.GONE);
			page.textSwitchActor.faceLayout.setVisibility(View.INVISIBLE);
			page.textSwitchActor.setShowState(true);
		}
		return false;
	}
}
