package com.uu.uunavi.uicell.im.actor;

import android.graphics.drawable.AnimationDrawable;
import android.view.ViewTreeObserver;

/**
 * Voice message row: the "playing" animation of the voice bubble starts once its icon is about to
 * be drawn (an AnimationDrawable does not run before it is attached).
 */
class PreDrawPlayListener implements ViewTreeObserver.OnPreDrawListener {

	private final AnimationDrawable animation;

	PreDrawPlayListener(IMConversationAudioOtherItem item) {
		this.animation = item.frameAnimation;
	}

	PreDrawPlayListener(IMConversationAudioSelfItem item) {
		this.animation = item.animationDrawable;
	}

	@Override
	public boolean onPreDraw() {
		if (animation != null && !animation.isRunning()) {
			animation.start();
		}
		return true;
	}
}
