/*
 * Acts only when scrolling has stopped and the first visible position differs from dayIndex. That
 * position becomes the new dayIndex and refreshTimeSelection runs; a stop on the same row changes
 * nothing.
 */
package com.uu.uunavi.uicell.taketaxi;

import android.widget.AbsListView;

/**
 * 预约叫车页的日期列：停下时选中最上面那一行的日期，钟点与分钟跟着这一天重排
 */
class DayScrollListener implements AbsListView.OnScrollListener {

	private final CellTakeTaxiBooking activity;

	DayScrollListener(CellTakeTaxiBooking activity) {
		this.activity = activity;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == SCROLL_STATE_IDLE && view.getFirstVisiblePosition() != activity.dayIndex) {
			activity.dayIndex = view.getFirstVisiblePosition();
			activity.refreshTimeSelection();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}
