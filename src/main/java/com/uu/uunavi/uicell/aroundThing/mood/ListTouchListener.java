package com.uu.uunavi.uicell.aroundThing.mood;

import android.view.MotionEvent;
import android.view.View;

/**
 * A touch on the comment list closes the menu, the emoji panel and the keyboard; the list still
 * scrolls.
 */
final class ListTouchListener implements View.OnTouchListener {

	private final CellMoodDetial page;

	ListTouchListener(CellMoodDetial page) {
		this.page = page;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			page.menuPanel.setVisibility(View.GONE);
			page.bottomPanel.hideEmojiPanel();
			page.hideKeyboard();
		}
		return false;
	}
}
