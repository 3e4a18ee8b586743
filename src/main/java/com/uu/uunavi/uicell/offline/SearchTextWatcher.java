package com.uu.uunavi.uicell.offline;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 搜索框的文字一变就按它查找城市
 */
class SearchTextWatcher implements TextWatcher {
	final MapOfflineCityListActor actor;

	SearchTextWatcher(MapOfflineCityListActor actor) {
		this.actor = actor;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		actor.onSearch(s);
	}
}
