/*
 * Unlike the day and hour columns, it stores minuteIndex on every stop, changed or not.
 * setSelection then scrolls that row to the top, and no other column is refreshed.
 */
package com.uu.uunavi.uicell.taketaxi;

import android.widget.AbsListView;

/**
 * 预约叫车页的分钟列：停下时选中最上面那一行的分钟
 */
class MinuteScrollListener implements AbsListView.OnScrollListener {

	private final CellTakeTaxiBooking activity;

	MinuteScrollListener(CellTakeTaxiBooking activity) {
		this.activity = activity;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == SCROLL_STATE_IDLE) {
			activity.minuteIndex = view.getFirstVisiblePosition();
			view.setSelection(activity.minuteIndex);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}
