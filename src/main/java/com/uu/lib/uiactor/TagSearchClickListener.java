/*
 * Handles a tap on a quick-search button: it closes the keyboard, copies the button's two String
 * tags into the panel's name and keyword fields, and then searches by those keywords.
 */
package com.uu.lib.uiactor;

import android.view.View;

/**
 * 加油站快捷检索：按按钮上记的名称与关键字在检索中心周边检索
 */
class TagSearchClickListener implements View.OnClickListener {

	private final SearchNameActor actor;

	TagSearchClickListener(SearchNameActor actor) {
		this.actor = actor;
	}

	@Override
	public void onClick(View v) {
		actor.hideKeyboard();
		actor.searchTagName = (String) v.getTag(2131428302);
		actor.searchKeywords = (String) v.getTag(2131428301);
		actor.searchByTag(actor.searchKeywords);
	}
}
