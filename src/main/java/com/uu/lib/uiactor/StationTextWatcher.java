package com.uu.lib.uiactor;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 公交站检索的输入框清空了：收起页内的结果，回到检索记录
 */
class StationTextWatcher implements TextWatcher {

	private final SearchBusStationActor actor;

	StationTextWatcher(SearchBusStationActor actor) {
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
		if (s.toString().trim().length() == 0) {
			actor.showResultsView();
		}
	}
}
