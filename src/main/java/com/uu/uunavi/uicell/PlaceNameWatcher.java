package com.uu.uunavi.uicell;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 新增地点页的名称：有名称时才能提交
 */
class PlaceNameWatcher implements TextWatcher {

	private final CellPlaceAdd activity;

	PlaceNameWatcher(CellPlaceAdd activity) {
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
		activity.findViewById(com.uu.uunavi.R.id.tv_submit_place).setEnabled(s.toString().trim().length() > 0);
	}
}
