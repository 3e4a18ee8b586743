/*
 * Cancelling the page-load wait dialog clears both loading and pendingRequest, so the next scroll
 * to the bottom in StationScrollListener can request again.
 */
package com.uu.uunavi.uicell;

import android.content.DialogInterface;

/**
 * 公交站列表取下一页时的等待框被取消：不再等这一页，可以再滚动去取
 */
final class StationCancelListener implements DialogInterface.OnCancelListener {

	private final CellSearchBusStationList activity;

	StationCancelListener(CellSearchBusStationList activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		activity.loading = false;
		activity.pendingRequest = false;
	}
}
