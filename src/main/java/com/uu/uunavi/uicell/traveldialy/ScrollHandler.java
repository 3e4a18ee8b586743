/*
 * Any scroll state other than idle, touch scrolling or fling, closes the text publish panel's
 * keyboard. When there is no panel, nothing happens.
 */
package com.uu.uunavi.uicell.traveldialy;

import android.widget.AbsListView;

/**
 * Scrolling the note list closes the text panel's keyboard.
 */
class ScrollHandler implements AbsListView.OnScrollListener {

	private final CellNoteMain activity;

	ScrollHandler(CellNoteMain activity) {
		this.activity = activity;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState != SCROLL_STATE_IDLE && activity.textPublishView != null) {
			activity.textPublishView.hideKeyboard();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}
