/*
 * Ignores which row was tapped: it hides the keyboard, switches the actor to keyword mode and then
 * opens result page 1 for the typed text.
 */
package com.uu.lib.uiactor;

import android.view.View;
import android.widget.AdapterView;

/**
 * 点了就地列出的检索结果：按输入的文字打开结果页（结果页列出并在地图上标出）
 */
class InlineResultClickListener implements AdapterView.OnItemClickListener {

	private final SearchNameActor actor;

	InlineResultClickListener(SearchNameActor actor) {
		this.actor = actor;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		actor.hideKeyboard();
		actor.searchMode = actor.modeKeyword;
		actor.openResultPage(1);
	}
}
