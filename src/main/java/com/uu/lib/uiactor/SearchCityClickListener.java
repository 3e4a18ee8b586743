/*
 * Hides the keyboard, switches the actor to its city mode and opens the result page with type 0.
 */
package com.uu.lib.uiactor;

import android.view.View;

/**
 * 点了“城市”：打开检索城市的设置页
 */
class SearchCityClickListener implements View.OnClickListener {

	private final SearchNameActor actor;

	SearchCityClickListener(SearchNameActor actor) {
		this.actor = actor;
	}

	@Override
	public void onClick(View v) {
		actor.hideKeyboard();
		actor.searchMode = actor.modeCity;
		actor.openResultPage(0);
	}
}
