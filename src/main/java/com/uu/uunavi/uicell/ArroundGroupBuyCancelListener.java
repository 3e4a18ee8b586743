/*
 * Cancel handler for the waiting dialog shown while group buys are fetched or the city is located.
 * It stops the request held by the GroupBuyDataManager singleton, then dismisses the dialog.
 */
package com.uu.uunavi.uicell;

import android.content.DialogInterface;
import com.uu.engine.user.groupbuy.GroupBuyDataManager;

/**
 * 取消等待框（取团购、定城市时）：停下团购请求，收起等待框
 */
final class ArroundGroupBuyCancelListener implements DialogInterface.OnCancelListener {

	private final CellSearchArround activity;

	ArroundGroupBuyCancelListener(CellSearchArround activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		GroupBuyDataManager.getInstance().cancelRequest();
		activity.dismissSearchDialog();
	}
}
