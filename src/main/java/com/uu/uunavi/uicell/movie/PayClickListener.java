/*
 * The exchange-ticket pay button only shows a toast naming outTradeNo as unpaid. Nothing else
 * happens and the page stays open.
 */
package com.uu.uunavi.uicell.movie;

import android.view.View;

import com.uu.uunavi.uicommon.UIActivity;

/**
 * 通兑票支付页的“支付”：这里没有支付渠道，订单留着未支付
 */
final class PayClickListener implements View.OnClickListener {

	private final CellMovieExchangeTicketPay activity;

	PayClickListener(CellMovieExchangeTicketPay activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		UIActivity.showToast("订单" + activity.outTradeNo + "未支付");
	}
}
