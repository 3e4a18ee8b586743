/*
 * Clear-button handler: empties the actor's input field, then lets the actor refresh its search
 * state to match the empty text.
 */
package com.uu.lib.uiactor;

import android.view.View;

/**
 * 点了输入框的清除按钮：清空输入，回到分类与历史
 */
class ClearInputClickListener implements View.OnClickListener {

	private final SearchNameActor actor;

	ClearInputClickListener(SearchNameActor actor) {
		this.actor = actor;
	}

	@Override
	public void onClick(View v) {
		actor.searchInput.setText("");
		actor.updateSearchState();
	}
}
