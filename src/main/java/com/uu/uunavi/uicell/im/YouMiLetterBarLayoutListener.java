/*
 * A one-shot layout listener that splits the letter bar into equal cells.
 */
package com.uu.uunavi.uicell.im;

import android.view.ViewTreeObserver;

/**
 * 字母条第一次排好后：每个字母分得等高的一格，放上字母（只做一次）
 */
class YouMiLetterBarLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

	private final CellIMYouMi activity;

	YouMiLetterBarLayoutListener(CellIMYouMi activity) {
		this.activity = activity;
	}

	@Override
	public void onGlobalLayout() {
		// Removed first, so the split runs only on the first layout.
		activity.letterBar.getViewTreeObserver().removeGlobalOnLayoutListener(this);
		// Uses integer division: for example, a height of 540 px and 27 letters gives 20 px per
		// letter, and the remainder is dropped.
		activity.letterItemHeight = activity.letterBar.getHeight() / activity.letters.length;
		activity.buildLetterBar();
	}
}
