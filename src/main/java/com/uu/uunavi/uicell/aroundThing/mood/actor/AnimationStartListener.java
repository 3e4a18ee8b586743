package com.uu.uunavi.uicell.aroundThing.mood.actor;

import android.view.ViewTreeObserver;

/**
 * Starts the playing voice's animation in a new-message row once its icon is about to be drawn,
 * then stops listening.
 */
final class AnimationStartListener implements ViewTreeObserver.OnPreDrawListener {

	private final MoodNewMessageItem item;

	AnimationStartListener(MoodNewMessageItem item) {
		this.item = item;
	}

	@Override
	public boolean onPreDraw() {
		if (item.animationDrawable != null) {
			item.animationDrawable.start();
		}
		item.getViewTreeObserver().removeOnPreDrawListener(this);
		return true;
	}
}
