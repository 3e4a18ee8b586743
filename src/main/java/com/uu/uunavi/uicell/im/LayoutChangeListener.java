/*
 * Runs once the letter-bar container has a height and no children. It stops listening, then splits
 * the height evenly among the letters, for example 520 px over 26 letters gives 20 px each
 * (integer division), and builds the bar.
 */
package com.uu.uunavi.uicell.im;

import android.view.ViewTreeObserver;

/**
 * 字母栏排好版后：按它的高度分给每个字母一行，画出字母栏（只画一次）
 */
class LayoutChangeListener implements ViewTreeObserver.OnGlobalLayoutListener {

	private final CellIMFriend activity;

	LayoutChangeListener(CellIMFriend activity) {
		this.activity = activity;
	}

	@Override
	public void onGlobalLayout() {
		int height = activity.listContainer.getHeight();
		// A zero height before layout, or a child that is already present, returns without
		// building.
		if (height <= 0 || activity.listContainer.getChildCount() > 0) {
			return;
		}
		activity.listContainer.getViewTreeObserver().removeOnGlobalLayoutListener(this);
		activity.letterSpacing = height / activity.letters.length;
		activity.buildLetterBar();
	}
}
