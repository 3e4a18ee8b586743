/*
 * Fetches the next page of stations when the list comes to rest at its last row, showing a
 * cancellable wait dialog during the fetch.
 */
package com.uu.uunavi.uicell;

import android.widget.AbsListView;

import com.uu.engine.bus.service.BusEngine;
import com.uu.uunavi.R;
import com.uu.uunavi.uicommon.UIActivity;

/**
 * 公交站列表滚到底：还有没取到的站时取下一页（接在列表后面），取的时候显示等待框
 */
final class StationScrollListener implements AbsListView.OnScrollListener {

	private final CellSearchBusStationList activity;

	StationScrollListener(CellSearchBusStationList activity) {
		this.activity = activity;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Acts only once scrolling stops with the last row visible; with 20 rows, the last visible
		// position must be 19.
		if (scrollState != SCROLL_STATE_IDLE || view.getLastVisiblePosition() < view.getCount() - 1) {
			return;
		}
		// Skips when a fetch is already running or the engine already holds every station: with 35
		// in total, 20 held requests more, while 35 held does not.
		if (activity.loading || BusEngine.getStationCount() >= activity.totalCount) {
			return;
		}
		// Both flags are set before the request so that further scrolls are ignored;
		// StationCancelListener clears them if the dialog is cancelled.
		activity.loading = true;
		activity.pendingRequest = true;
		UIActivity.showDialog(activity, activity.getString(R.string.detail_info_waiting_request),
				activity.getString(R.string.request_bus_detail_info), true, true, activity.cancelListener);
		BusEngine.requestStationPage(1);
	}

	/**
	 * Left empty because only the idle state matters.
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}
