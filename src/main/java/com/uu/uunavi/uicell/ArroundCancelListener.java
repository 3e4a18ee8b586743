/*
 * Cancels the pending engine request and clears busy, which ArroundChildClickListener checks
 * before it starts another search.
 */
package com.uu.uunavi.uicell;

import android.content.DialogInterface;
import com.uu.engine.bus.service.BusEngine;

/**
 * 取消周边分类检索的等待框：取消这次检索（结果不再通知页面），可以再检索
 */
final class ArroundCancelListener implements DialogInterface.OnCancelListener {

	private final CellSearchArroundCategory activity;

	ArroundCancelListener(CellSearchArroundCategory activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		BusEngine.cancel(2);
		activity.busy = false;
	}
}
