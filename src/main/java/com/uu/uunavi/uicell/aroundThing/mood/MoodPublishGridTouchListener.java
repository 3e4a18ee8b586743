package com.uu.uunavi.uicell.aroundThing.mood;

import android.view.MotionEvent;
import android.view.View;

/**
 * A touch outside the text box ends editing: the keyboard and the face/keyboard switch bar go
 * away. The touch is not consumed, so the view under it still gets it.
 */
final class MoodPublishGridTouchListener implements View.OnTouchListener {

	private final CellMoodPublish page;

	MoodPublishGridTouchListener(CellMoodPublish page) {
		this.page = page;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN && page.textSwitchShown) {
			page.textSwitchShown = false;
			page.hideKeyboard();
			page.textSwitchActor.setShowState(false);
		}
		return false;
	}
}
