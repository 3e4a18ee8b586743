package com.uu.uunavi.uicell.aroundThing.mood;

import android.widget.AbsListView;

/**
 * Scrolling of CellMoodMain's list: while it moves the rows stop loading pictures, when it comes
 * to rest the visible rows load theirs.
 */
final class ScrollListenerImpl implements AbsListView.OnScrollListener {

	private final CellMoodMain page;

	ScrollListenerImpl(CellMoodMain page) {
		this.page = page;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == SCROLL_STATE_IDLE) {
			page.onScrollStopped();
		} else if (page.scrollEnabled) {
			page.onScrollStarted();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {
	}
}
