package com.uu.uunavi.uicell.aroundThing.mood.actor;

import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Starts a playing voice's animation (a comment's in the mood detail, a reply's in the mood list)
 * once its icon is about to be drawn, then stops listening.
 */
final class VoiceAnimationStarter implements ViewTreeObserver.OnPreDrawListener {

	private final View item;
	private final AnimationDrawable animation;

	VoiceAnimationStarter(MoodDetialItem item) {
		this.item = item;
		this.animation = item.frameAnimation;
	}

	VoiceAnimationStarter(MoodMainItem item) {
		this.item = item;
		this.animation = item.voiceAnimation;
	}

	@Override
	public boolean onPreDraw() {
		if (animation != null) {
			animation.start();
		}
		item.getViewTreeObserver().removeOnPreDrawListener(this);
		return true;
	}
}
