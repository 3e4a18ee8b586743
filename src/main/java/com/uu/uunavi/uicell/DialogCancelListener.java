package com.uu.uunavi.uicell;

import android.content.DialogInterface;

/**
 * 取消沿途检索的等待框：收起它，可以再检索
 */
final class DialogCancelListener implements DialogInterface.OnCancelListener {

	private final CellRouteDriveRouteGuide activity;

	DialogCancelListener(CellRouteDriveRouteGuide activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		activity.clearPending();
	}
}
