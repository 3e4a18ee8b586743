/*
 * Any edit of the fare box resets the order's amount to 0, so a fare confirmed earlier has to be
 * confirmed again.
 */
package com.uu.uunavi.uicell.taketaxi;

import android.text.Editable;

import com.uu.uunavi.uicell.base.AfterTextWatcher;

/**
 * 车费的输入：改了车费，先前确认的车费作废（要重新确认）
 */
final class PriceTextWatcher extends AfterTextWatcher {

	private final CellTakeTaxiAlipay activity;

	PriceTextWatcher(CellTakeTaxiAlipay activity) {
		this.activity = activity;
	}

	@Override
	public void afterTextChanged(Editable s) {
		activity.orderRequest.setAmount(0);
	}
}
