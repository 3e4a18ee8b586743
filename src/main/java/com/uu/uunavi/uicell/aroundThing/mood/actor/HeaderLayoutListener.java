package com.uu.uunavi.uicell.aroundThing.mood.actor;

import android.view.ViewTreeObserver;

/**
 * Once the pull-to-refresh header has been laid out, its content height becomes the distance to
 * pull before a refresh starts.
 */
final class HeaderLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

	private final MoodPraiseMeList list;

	HeaderLayoutListener(MoodPraiseMeList list) {
		this.list = list;
	}

	@Override
	public void onGlobalLayout() {
		list.refreshThreshold = list.headerContainer.getHeight();
		list.headerContainer.getViewTreeObserver().removeGlobalOnLayoutListener(this);
	}
}
