package com.uu.uunavi.uicell.taketaxi;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 车费的输入：改了车费，先前确认的车费作废（要重新确认）
 */
final class PriceTextWatcher implements TextWatcher {

	private final CellTakeTaxiAlipay activity;

	PriceTextWatcher(CellTakeTaxiAlipay activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		activity.orderRequest.setAmount(0);
	}
}
