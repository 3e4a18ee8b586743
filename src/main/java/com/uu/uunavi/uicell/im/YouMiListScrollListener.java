/*
 * Handles scroll events on the YouMi list.
 */
package com.uu.uunavi.uicell.im;

import android.view.View;
import android.widget.AbsListView;

/**
 * 悠密列表滚动时收起中间的字母提示
 */
class YouMiListScrollListener implements AbsListView.OnScrollListener {

	private final CellIMYouMi activity;

	YouMiListScrollListener(CellIMYouMi activity) {
		this.activity = activity;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Any non-idle state, such as a touch scroll or a fling, hides the hint; reaching idle
		// leaves it as it is.
		if (scrollState != SCROLL_STATE_IDLE) {
			activity.letterHint.setVisibility(View.GONE);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}
