package com.uu.uunavi.uicell.sns.actor;

import android.view.ViewTreeObserver;

/**
 * Moments list row: the "playing" animation of a comment's voice starts once its icon is about to
 * be drawn (an AnimationDrawable does not run before it is attached).
 */
class AnimationPreDrawListener implements ViewTreeObserver.OnPreDrawListener {

	private final SnsMainItem item;

	AnimationPreDrawListener(SnsMainItem item) {
		this.item = item;
	}

	@Override
	public boolean onPreDraw() {
		if (item.voiceAnimation != null && !item.voiceAnimation.isRunning()) {
			item.voiceAnimation.start();
		}
		return true;
	}
}
