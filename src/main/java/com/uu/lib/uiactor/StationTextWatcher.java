/*
 * After each edit, the actor's results view is shown again once the trimmed input is empty;
 * non-empty text changes nothing.
 */
package com.uu.lib.uiactor;

import android.text.Editable;

import com.uu.uunavi.uicell.base.AfterTextWatcher;

/**
 * 公交站检索的输入框清空了：收起页内的结果，回到检索记录
 */
class StationTextWatcher extends AfterTextWatcher {

	private final SearchBusStationActor actor;

	StationTextWatcher(SearchBusStationActor actor) {
		this.actor = actor;
	}

	@Override
	public void afterTextChanged(Editable s) {
		if (s.toString().trim().length() == 0) {
			actor.showResultsView();
		}
	}
}
