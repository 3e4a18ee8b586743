package com.uu.uunavi.uicell.movie;

import android.view.View;

/**
 * 下单页标题栏的返回
 */
final class SubmitClickListener implements View.OnClickListener {

	private final CellMovieExchangeTicketConfirmOrder activity;

	SubmitClickListener(CellMovieExchangeTicketConfirmOrder activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
