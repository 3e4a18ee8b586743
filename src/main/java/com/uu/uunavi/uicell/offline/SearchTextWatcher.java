/*
 * Hands the search box text to actor.onSearch after every change, so each edit starts a new
 * search.
 */
package com.uu.uunavi.uicell.offline;

import android.text.Editable;

import com.uu.uunavi.uicell.base.AfterTextWatcher;

/**
 * 搜索框的文字一变就按它查找城市
 */
class SearchTextWatcher extends AfterTextWatcher {
	final MapOfflineCityListActor actor;

	SearchTextWatcher(MapOfflineCityListActor actor) {
		this.actor = actor;
	}

	@Override
	public void afterTextChanged(Editable s) {
		actor.onSearch(s);
	}
}
