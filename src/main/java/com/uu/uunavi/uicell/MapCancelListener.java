/*
 * When the wait for the next page of stations is cancelled, clears the loading flag so the screen
 * no longer counts a page as loading.
 */
package com.uu.uunavi.uicell;

import android.content.DialogInterface;

/**
 * 取消取下一页站点的等待框：不再等这一页
 */
final class MapCancelListener implements DialogInterface.OnCancelListener {

	private final CellSearchBusStationMap activity;

	MapCancelListener(CellSearchBusStationMap activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		activity.loadingMore = false;
	}
}
