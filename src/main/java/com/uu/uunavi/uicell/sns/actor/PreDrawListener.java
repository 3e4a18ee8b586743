package com.uu.uunavi.uicell.sns.actor;

import android.view.ViewTreeObserver;

/**
 * New messages row: the "playing" animation of a comment's voice starts once its icon is about to
 * be drawn.
 */
class PreDrawListener implements ViewTreeObserver.OnPreDrawListener {

	private final SnsNewMessageItem item;

	PreDrawListener(SnsNewMessageItem item) {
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
