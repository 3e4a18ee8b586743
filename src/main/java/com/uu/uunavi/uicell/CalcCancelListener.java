/*
 * Cancel handler for the route calculation dialog. It cancels the pending route in RouteManager
 * and clears the edit page's busy flag.
 */
package com.uu.uunavi.uicell;

import android.content.DialogInterface;

import com.uu.engine.route.manager.RouteManager;

/**
 * 取消算路的等待框：丢掉正在算的路线
 */
class CalcCancelListener implements DialogInterface.OnCancelListener {

	private final CellRouteEdit edit;

	CalcCancelListener(CellRouteEdit edit) {
		this.edit = edit;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		RouteManager.cancelPending();
		edit.busy = false;
	}
}
