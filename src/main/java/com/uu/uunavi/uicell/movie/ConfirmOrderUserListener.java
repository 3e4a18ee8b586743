/*
 * Gets the seat-order result from the engine and handles it on the UI thread. A null order shows
 * the error text in a toast. Otherwise it opens the pay page: show time, phone, cinema, film and
 * hall come from the activity, while price, seats and order id come from the returned order.
 */
package com.uu.uunavi.uicell.movie;

import android.content.Intent;

import com.uu.engine.user.movie.EngineUserListener;
import com.uu.engine.user.movie.model.SelectOrder;
import com.uu.uunavi.uicommon.UIActivity;

/**
 * 确认订单页的引擎监听：订单下成（未支付）时到支付页，没下成时提示原因
 */
final class ConfirmOrderUserListener implements EngineUserListener {

	private final CellMovieSelectSeatTicketConfirmOrder activity;

	ConfirmOrderUserListener(CellMovieSelectSeatTicketConfirmOrder activity) {
		this.activity = activity;
	}

	@Override
	public void onOrderSubmitted(final SelectOrder order, final String error) {
		// Nothing is shown or started once the page is finishing.
		if (activity.isFinishing()) {
			return;
		}
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (order == null) {
					UIActivity.showToast("下单失败：" + error);
					return;
				}
				Intent intent = new Intent(activity, CellMovieSelectSeatTicketPay.class);
				intent.putExtra("showTime", activity.showTime);
				// The order carries its price as text and it is parsed into a double, e.g. "45.00"
				// becomes 45.0.
				intent.putExtra("totalPrice", Double.parseDouble(order.price()));
				intent.putExtra("phoneNum", activity.phoneNum);
				intent.putExtra("seats", order.seats());
				intent.putExtra("cinemaName", activity.cinemaName);
				intent.putExtra("movieName", activity.filmName);
				intent.putExtra("movieSeatNum", activity.hallName + " ");
				intent.putExtra("out_trade_no", order.orderId());
				activity.startActivity(intent);
			}
		});
	}
}
