/*
 * Passing null to removeCallbacksAndMessages drops every callback and message that
 * paymentResultHandler still has queued at that moment.
 */
package com.uu.uunavi.uicell.taketaxi;

import android.content.DialogInterface;

/**
 * 取消“请稍候”：不再等支付的结果
 */
final class CancelListener implements DialogInterface.OnCancelListener {

	private final CellTakeTaxiAlipay activity;

	CancelListener(CellTakeTaxiAlipay activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		activity.paymentResultHandler.removeCallbacksAndMessages(null);
	}
}
