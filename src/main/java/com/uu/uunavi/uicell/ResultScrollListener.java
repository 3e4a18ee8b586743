/*
 * When scrolling stops with the last row visible in a non-empty list, a last-page toast appears.
 * This repeats each time scrolling settles at the bottom.
 */
package com.uu.uunavi.uicell;

import android.widget.AbsListView;
import com.uu.uunavi.uicommon.UIActivity;

/**
 * 已没有下一页时的列表滚动：停在最后一行时提示已是最后一页
 */
final class ResultScrollListener implements AbsListView.OnScrollListener {

	private final CellSearchNameResult activity;

	ResultScrollListener(CellSearchNameResult activity) {
		this.activity = activity;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == SCROLL_STATE_IDLE && view.getCount() > 0
				&& view.getLastVisiblePosition() == view.getCount() - 1) {
			UIActivity.showToast("已是最后一页");
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}
