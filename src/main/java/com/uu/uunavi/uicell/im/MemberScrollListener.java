/*
 * Notifies the grid adapter only when scrolling stops, so avatars scrolled into view are redrawn
 * once rather than at every scroll step; onScroll does nothing.
 */
package com.uu.uunavi.uicell.im;

import android.widget.AbsListView;

/**
 * 成员格停下后刷新，让滚进来的头像显示出来
 */
class MemberScrollListener implements AbsListView.OnScrollListener {

	private final CellIMChatMember activity;

	MemberScrollListener(CellIMChatMember activity) {
		this.activity = activity;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == SCROLL_STATE_IDLE && activity.adapter != null) {
			activity.adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}
