/*
 * The seat-ticket pay button only shows a toast naming outTradeNo as unpaid. No request is sent
 * and the page stays open.
 */
package com.uu.uunavi.uicell.movie;

import android.view.View;

import com.uu.uunavi.uicommon.UIActivity;

/**
 * 支付页的“支付”：这里没有支付渠道，订单留着未支付
 */
final class PayButtonClick implements View.OnClickListener {

	private final CellMovieSelectSeatTicketPay activity;

	PayButtonClick(CellMovieSelectSeatTicketPay activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		UIActivity.showToast("订单" + activity.outTradeNo + "未支付");
	}
}
