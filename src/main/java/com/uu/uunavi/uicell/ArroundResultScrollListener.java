/*
 * Scroll listener that shows the last-page toast at most once per listener instance. It fires when
 * scrolling stops with the last item visible.
 */
package com.uu.uunavi.uicell;

import android.widget.AbsListView;

import com.uu.uunavi.uicommon.UIActivity;

/**
 * 没有更多结果时，列表滚到底部提示一次已是最后一页
 */
class ArroundResultScrollListener implements AbsListView.OnScrollListener {

	private final CellSearchArroundResult activity;

	/**
	 * Set after the first toast and never reset here, so the toast appears once for the life of
	 * this listener.
	 */
	private boolean shown;

	ArroundResultScrollListener(CellSearchArroundResult activity) {
		this.activity = activity;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == SCROLL_STATE_IDLE && !shown
				&& view.getLastVisiblePosition() >= view.getCount() - 1) {
			shown = true;
			UIActivity.showToast("已是最后一页");
		}
	}

	/**
	 * Left empty; only the idle state is used.
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}
