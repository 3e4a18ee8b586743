/*
 * Handles the messages PaymentManager posts. It runs on the main looper, closes the waiting dialog
 * for any message, and for RESULT_UNPAID shows a toast naming the unpaid order.
 */
package com.uu.uunavi.uicell.taketaxi;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.uu.engine.user.taxi.model.OrderRequest;
import com.uu.uunavi.uicommon.UIActivity;

/**
 * 支付的结果：收起“请稍候”，告诉用户这单没有付（这里的支付都不成功）
 */
final class PaymentResultHandler extends Handler {

	private final CellTakeTaxiAlipay activity;

	PaymentResultHandler(CellTakeTaxiAlipay activity) {
		// Bound to the main looper, so the dialog and toast calls run on the UI thread whichever
		// thread posts the message.
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		UIActivity.closeDialog();
		if (msg.what == PaymentManager.RESULT_UNPAID) {
			OrderRequest order = (OrderRequest) msg.obj;
			UIActivity.showToast("订单" + order.getOrderId() + "未支付");
		}
	}
}
