/*
 * Checks the pickup phone number, stores it on the order page, then submits the exchange order on
 * a new worker thread. The result comes back through the page's engine listener, not here.
 */
package com.uu.uunavi.uicell.movie;

import android.view.View;

import com.uu.uunavi.uicommon.UIActivity;

/**
 * 下单页的“提交订单”：用填的取票手机号在工作线程里买通兑票（结果交给页面的引擎监听器）
 */
final class SubmitButtonClickListener implements View.OnClickListener {

	private final CellMovieExchangeTicketConfirmOrder activity;

	SubmitButtonClickListener(CellMovieExchangeTicketConfirmOrder activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Trimmed first, so a number made only of spaces counts as empty and is rejected.
		final String phone = activity.phoneEdit.getText().toString().trim();
		if (phone.length() == 0) {
			UIActivity.showToast("请填写取票手机号");
			return;
		}
		activity.phone = phone;
		// The count is read on the UI thread at tap time. The order and ticket are read later,
		// inside the worker.
		final int count = activity.count;
		new Thread(new Runnable() {
			@Override
			public void run() {
				activity.orderManager.submitExchangeOrder(activity.order, activity.ticket, count, phone);
			}
		}).start();
	}
}
