/*
 * Unregisters the page's taxiCallback and clears pending, so a later booking result is not handled
 * here and the book button accepts a new tap.
 */
package com.uu.uunavi.uicell.taketaxi;

import android.content.DialogInterface;

/**
 * 预约叫车页：等待框被取消时不再等叫车的结果
 */
class DialogCancelListener implements DialogInterface.OnCancelListener {

	private final CellTakeTaxiBooking activity;

	DialogCancelListener(CellTakeTaxiBooking activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		activity.taxiManager.removeListener(activity.taxiCallback);
		activity.pending = false;
	}
}
