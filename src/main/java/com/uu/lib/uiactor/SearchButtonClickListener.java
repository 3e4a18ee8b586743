/*
 * The search button next to the surrounding page's input hides the keyboard before the actor
 * searches by the current input.
 */
package com.uu.lib.uiactor;

import android.view.View;

/**
 * 周边页输入框旁的“搜索”：按输入的关键字检索
 */
final class SearchButtonClickListener implements View.OnClickListener {

	private final SearchArroundActor actor;

	SearchButtonClickListener(SearchArroundActor actor) {
		this.actor = actor;
	}

	@Override
	public void onClick(View v) {
		actor.hideKeyboard();
		actor.searchByInput();
	}
}
