package com.uu.uunavi.uicell.aroundThing.mood.actor;

import android.view.ViewTreeObserver;

/**
 * Starts the playing comment's voice animation once its icon is about to be drawn, then stops
 * listening.
 */
final class VoiceAnimationStarter implements ViewTreeObserver.OnPreDrawListener {

	private final MoodDetialItem item;

	VoiceAnimationStarter(MoodDetialItem item) {
		this.item = item;
	}

	@Override
	public boolean onPreDraw() {
		if (item.frameAnimation != null) {
			item.frameAnimation.start();
		}
		item.getViewTreeObserver().removeOnPreDrawListener(this);
		return true;
	}
}
