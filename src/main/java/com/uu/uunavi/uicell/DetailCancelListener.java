/*
 * When the waiting dialog is cancelled, only the line adapter is marked inactive; the request
 * itself is not stopped here.
 */
package com.uu.uunavi.uicell;

import android.content.DialogInterface;

/**
 * 公交站详情页取消等待线路：线路结果到了也不再打开线路列表
 */
final class DetailCancelListener implements DialogInterface.OnCancelListener {

	private final CellSearchBusStationDetailInfo activity;

	DetailCancelListener(CellSearchBusStationDetailInfo activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		activity.lineAdapter.setActive(false);
	}
}
