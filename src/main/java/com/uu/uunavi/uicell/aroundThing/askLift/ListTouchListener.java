package com.uu.uunavi.uicell.aroundThing.askLift;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touching the answer list closes the "more" menu, the face panel and the keyboard; the list
 * still scrolls.
 */
final class ListTouchListener implements View.OnTouchListener {

	private final CellAskLifeDetial page;

	ListTouchListener(CellAskLifeDetial page) {
		this.page = page;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			page.menuLayout.setVisibility(View.GONE);
			page.bottomPanel.hideFacePanel();
			page.hideKeyboard();
		}
		return false;
	}
}
