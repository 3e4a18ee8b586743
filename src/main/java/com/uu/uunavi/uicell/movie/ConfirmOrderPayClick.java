/*
 * Reads the trimmed phone field, refuses empty input, stores the number on the page and submits
 * the page's seat order and raw seats on a new thread. The engine's reply comes back later through
 * the page's listener, not through this class.
 */
package com.uu.uunavi.uicell.movie;

import android.view.View;
import android.widget.TextView;

import com.uu.uunavi.R;
import com.uu.uunavi.uicommon.UIActivity;

/**
 * 确认订单页的“去支付”：用填的取票手机号在工作线程里下选座订单（结果交给页面的引擎监听器）
 */
final class ConfirmOrderPayClick implements View.OnClickListener {

	private final CellMovieSelectSeatTicketConfirmOrder activity;

	ConfirmOrderPayClick(CellMovieSelectSeatTicketConfirmOrder activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		final String phone = ((TextView) activity.findViewById(R.id.text_phone_number)).getText().toString().trim();
		if (phone.length() == 0) {
			UIActivity.showToast("请填写取票手机号");
			return;
		}
		// Stored before the submit so the result listener can pass this same number on to the pay
		// page.
		activity.phoneNum = phone;
		// A plain new thread lets onClick return at once.
		new Thread(new Runnable() {
			@Override
			public void run() {
				activity.engineUser.submitSeatOrder(activity.seatOrder, activity.seatsRaw, phone);
			}
		}).start();
	}
}
