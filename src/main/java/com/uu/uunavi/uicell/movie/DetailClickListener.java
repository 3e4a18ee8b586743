/*
 * Opens the movie order list from the pay-success page. The success page is not finished, so it
 * stays below the new page.
 */
package com.uu.uunavi.uicell.movie;

import android.content.Intent;
import android.view.View;

/**
 * 支付结果页的“查看详情”：到我的电影票
 */
final class DetailClickListener implements View.OnClickListener {

	private final CellMovieExchangeTicketPaySuccess activity;

	DetailClickListener(CellMovieExchangeTicketPaySuccess activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.startActivity(new Intent(activity, CellMovieOrder.class));
	}
}
