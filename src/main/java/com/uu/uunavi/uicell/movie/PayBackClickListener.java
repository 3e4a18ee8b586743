package com.uu.uunavi.uicell.movie;

import android.view.View;

/**
 * 通兑票支付页标题栏的返回
 */
final class PayBackClickListener implements View.OnClickListener {

	private final CellMovieExchangeTicketPay activity;

	PayBackClickListener(CellMovieExchangeTicketPay activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
