/*
 * Hotel search callback that ignores the status. Whatever the outcome, it moves to the UI thread
 * to close the waiting dialog, and it does nothing with the results.
 */
package com.uu.uunavi.uicell;

import com.uu.engine.user.hotel.HotelListener;

/**
 * 周边页登记的酒店检索回调：检索结束后（界面线程）收起等待框
 */
final class ArroundHotelSearchListener implements HotelListener {

	private final CellSearchArround activity;

	ArroundHotelSearchListener(CellSearchArround activity) {
		this.activity = activity;
	}

	@Override
	public void onSearchFinished(int status) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				activity.dismissSearchDialog();
			}
		});
	}
}
