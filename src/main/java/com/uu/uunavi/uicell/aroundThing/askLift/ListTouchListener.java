package com.uu.uunavi.uicell.aroundThing.askLift;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Touching a list of an ask-life page closes the keyboard; on the detail also the "more" menu and
 * the face panel. The list still scrolls.
 */
final class ListTouchListener implements View.OnTouchListener {

	private final Activity page;

	ListTouchListener(Activity page) {
		this.page = page;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (page instanceof CellAskLifeDetial) {
				CellAskLifeDetial detail = (CellAskLifeDetial) page;
				detail.menuLayout.setVisibility(View.GONE);
				detail.bottomPanel.hideFacePanel();
			}
			((InputMethodManager) page.getSystemService(Context.INPUT_METHOD_SERVICE))
					.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
		return false;
	}
}
