package com.uu.uunavi.uicell.aroundThing.mood;

import android.widget.AbsListView;

/**
 * The group list redraws its rows when it stops scrolling, so the rows scrolled in show their
 * current ticks.
 */
final class MoodSendGroupScrollListener implements AbsListView.OnScrollListener {

	private final CellMoodSendGroupPicture page;

	MoodSendGroupScrollListener(CellMoodSendGroupPicture page) {
		this.page = page;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == SCROLL_STATE_IDLE) {
			page.refreshAdapter();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}
