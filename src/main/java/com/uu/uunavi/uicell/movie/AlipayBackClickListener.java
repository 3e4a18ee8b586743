package com.uu.uunavi.uicell.movie;

import android.view.View;

/**
 * 购买通兑票页标题栏的返回
 */
final class AlipayBackClickListener implements View.OnClickListener {

	private final CellMovieExchangeTicketAlipayRightNow activity;

	AlipayBackClickListener(CellMovieExchangeTicketAlipayRightNow activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
