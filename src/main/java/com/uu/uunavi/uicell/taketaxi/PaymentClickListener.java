/*
 * Refuses to pay while the amount is 0 or less. Otherwise it shows a cancelable wait dialog tied
 * to cancelListener, creates the PaymentManager only on first use, and then reuses it.
 */
package com.uu.uunavi.uicell.taketaxi;

import android.view.View;

import com.uu.uunavi.uicommon.UIActivity;

/**
 * “支付”：先要确认过车费，再付（结果交给页面的 PaymentResultHandler）
 */
final class PaymentClickListener implements View.OnClickListener {

	private final CellTakeTaxiAlipay activity;

	PaymentClickListener(CellTakeTaxiAlipay activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.orderRequest.getAmount() <= 0) {
			UIActivity.showToast("请先填写并确认车费");
			return;
		}
		activity.hideKeyboard();
		UIActivity.showDialog(activity, "支付打车费", "请稍候", true, true, activity.cancelListener);
		if (activity.payment == null) {
			activity.payment = new PaymentManager(activity.paymentResultHandler);
		}
		activity.payment.pay(activity.orderRequest);
	}
}
