package com.uu.uunavi.uicell;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 城市名输入框变了：按输入找城市，列出找到的；清空时回到选过的城市
 */
final class CityMatchTextWatcher implements TextWatcher {

	private final CellSearchBusCitySetting activity;

	CityMatchTextWatcher(CellSearchBusCitySetting activity) {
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
		activity.filterCities(s);
	}
}
