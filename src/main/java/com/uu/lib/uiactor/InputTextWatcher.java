/*
 * Runs after every edit, and only text that trims to empty calls showResultsView, so input made
 * only of spaces also counts as cleared.
 */
package com.uu.lib.uiactor;

import android.text.Editable;

import com.uu.uunavi.uicell.base.AfterTextWatcher;

/**
 * 公交线路检索的输入框清空了：收起页内的结果，回到检索记录
 */
class InputTextWatcher extends AfterTextWatcher {

	private final SearchBusRouteActor actor;

	InputTextWatcher(SearchBusRouteActor actor) {
		this.actor = actor;
	}

	@Override
	public void afterTextChanged(Editable s) {
		if (s.toString().trim().length() == 0) {
			actor.showResultsView();
		}
	}
}
