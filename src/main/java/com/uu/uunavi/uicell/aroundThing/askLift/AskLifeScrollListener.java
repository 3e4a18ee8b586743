package com.uu.uunavi.uicell.aroundThing.askLift;

import android.widget.AbsListView;

/**
 * Scrolling of the question list: the rows' pictures pause while it moves and load when it rests.
 */
final class AskLifeScrollListener implements AbsListView.OnScrollListener {

	private final CellAskLifeMain activity;

	AskLifeScrollListener(CellAskLifeMain activity) {
		this.activity = activity;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == SCROLL_STATE_IDLE) {
			activity.onScrollIdle();
		} else {
			activity.onScrollMoving();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}
