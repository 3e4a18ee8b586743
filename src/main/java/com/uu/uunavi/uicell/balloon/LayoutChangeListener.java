package com.uu.uunavi.uicell.balloon;

import android.view.ViewTreeObserver;

/**
 * The page's layout changed (the keyboard came or went): the send button is checked again.
 */
class LayoutChangeListener implements ViewTreeObserver.OnGlobalLayoutListener {

	private final CellBalloonPublish activity;

	LayoutChangeListener(CellBalloonPublish activity) {
		this.activity = activity;
	}

	@Override
	public void onGlobalLayout() {
		activity.updateSendButton();
	}
}
