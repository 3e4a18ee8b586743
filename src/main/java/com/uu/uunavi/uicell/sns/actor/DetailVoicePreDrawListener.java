package com.uu.uunavi.uicell.sns.actor;

import android.view.ViewTreeObserver;

/**
 * Moment detail comment row: the "playing" animation of the comment's voice starts once its icon
 * is about to be drawn.
 */
class DetailVoicePreDrawListener implements ViewTreeObserver.OnPreDrawListener {

	private final SnsDetailCommentItem item;

	DetailVoicePreDrawListener(SnsDetailCommentItem item) {
		this.item = item;
	}

	@Override
	public boolean onPreDraw() {
		if (item.animationDrawable != null && !item.animationDrawable.isRunning()) {
			item.animationDrawable.start();
		}
		return true;
	}
}
