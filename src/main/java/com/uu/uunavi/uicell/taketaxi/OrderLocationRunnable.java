/*
 * Reads the location overlay's position off the UI thread, writes it into the order's start,
 * destination or both as the two flags ask, and reports the outcome on the UI thread.
 */
package com.uu.uunavi.uicell.taketaxi;

import com.solvevel.android.util.GeoPoint;
import com.uu.uunavi.R;
import com.uu.uunavi.uicommon.UIActivity;

/**
 * 叫车首页（在工作线程里）：起点没选（mapPointNotSelected）或终点是“当前位置”（needLayer）时，
 * 用定到的位置填进订单，然后（在UI线程上）关掉等待框，到确认叫车
 */
class OrderLocationRunnable implements Runnable {

	private final CellTaxiMain activity;

	private final boolean mapPointNotSelected;

	private final boolean needLayer;

	OrderLocationRunnable(CellTaxiMain activity, boolean mapPointNotSelected, boolean needLayer) {
		this.activity = activity;
		this.mapPointNotSelected = mapPointNotSelected;
		this.needLayer = needLayer;
	}

	@Override
	public void run() {
		// A missing overlay is treated the same as an unknown position, so both lead to the
		// failure toast and leave the order unchanged.
		GeoPoint here = CellTaxiMain.locationOverlay == null ? null : CellTaxiMain.locationOverlay.getMyLocation();
		final boolean located = here != null;
		if (located) {
			String name = activity.getString(R.string.current_pointer);
			if (mapPointNotSelected) {
				activity.taxiOrder.setStartLocation(here);
				activity.taxiOrder.setStartName(name);
				activity.taxiOrder.setStartAddress(name);
			}
			if (needLayer) {
				activity.taxiOrder.setDestinationPoint(here);
				activity.taxiOrder.setDestinationName(name);
				activity.taxiOrder.setDestinationAddress(name);
			}
		}
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				UIActivity.closeDialog();
				// locationReady records the outcome, and the page moves on to sureSendActor only
				// when a position was found. With both flags false, a found position still moves
				// on without changing the order.
				activity.locationReady = located;
				if (located) {
					activity.switchActor(activity.sureSendActor);
				} else {
					UIActivity.showToast("定位失败");
				}
			}
		});
	}
}
