/*
 * On click, the keyboard is hidden first and then the actor searches with the current input text.
 */
package com.uu.lib.uiactor;

import android.view.View;

/**
 * 点了“检索”：收起键盘，按输入的文字检索
 */
class NameSearchClickListener implements View.OnClickListener {

	private final SearchNameActor actor;

	NameSearchClickListener(SearchNameActor actor) {
		this.actor = actor;
	}

	@Override
	public void onClick(View v) {
		actor.hideKeyboard();
		actor.searchFromInput();
	}
}
