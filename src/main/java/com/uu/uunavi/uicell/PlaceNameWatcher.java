/*
 * Enables the submit view only when the trimmed name is non-empty, so a name made only of spaces
 * keeps it disabled.
 */
package com.uu.uunavi.uicell;

import android.text.Editable;

import com.uu.uunavi.uicell.base.AfterTextWatcher;

/**
 * 新增地点页的名称：有名称时才能提交
 */
class PlaceNameWatcher extends AfterTextWatcher {

	private final CellPlaceAdd activity;

	PlaceNameWatcher(CellPlaceAdd activity) {
		this.activity = activity;
	}

	@Override
	public void afterTextChanged(Editable s) {
		activity.findViewById(com.uu.uunavi.R.id.tv_submit_place).setEnabled(s.toString().trim().length() > 0);
	}
}
