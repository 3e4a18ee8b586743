/*
 * Acts only on SCROLL_STATE_IDLE when the first visible position differs from hourIndex. That
 * position becomes the new hourIndex and refreshTimeSelection runs; a stop on the same row changes
 * nothing.
 */
package com.uu.uunavi.uicell.taketaxi;

import android.widget.AbsListView;

/**
 * 预约叫车页的钟点列：停下时选中最上面那一行的钟点，分钟跟着这个钟点重排
 */
class HourScrollListener implements AbsListView.OnScrollListener {

	private final CellTakeTaxiBooking activity;

	HourScrollListener(CellTakeTaxiBooking activity) {
		this.activity = activity;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == SCROLL_STATE_IDLE && view.getFirstVisiblePosition() != activity.hourIndex) {
			activity.hourIndex = view.getFirstVisiblePosition();
			activity.refreshTimeSelection();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}
