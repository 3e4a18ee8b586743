package com.uu.uunavi.uicell.movie;

import android.view.View;

/**
 * 通兑票支付结果页标题栏的返回
 */
final class PaySuccessBackClickListener implements View.OnClickListener {

	private final CellMovieExchangeTicketPaySuccess activity;

	PaySuccessBackClickListener(CellMovieExchangeTicketPaySuccess activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
