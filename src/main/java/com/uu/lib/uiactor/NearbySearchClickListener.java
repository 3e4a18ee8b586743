/*
 * Hides the keyboard, then searches the trimmed input text as a tag.
 */
package com.uu.lib.uiactor;

import android.view.View;

/**
 * 第一个快捷按钮：在检索中心周边检索输入的文字
 */
class NearbySearchClickListener implements View.OnClickListener {

	private final SearchNameActor actor;

	NearbySearchClickListener(SearchNameActor actor) {
		this.actor = actor;
	}

	@Override
	public void onClick(View v) {
		actor.hideKeyboard();
		String text = actor.searchInput.getText().toString().trim();
		// The tag name and the keywords are both set to the same trimmed text before the search,
		// so later reads of either see this input; empty text is passed on as it is.
		actor.searchTagName = text;
		actor.searchKeywords = text;
		actor.searchByTag(text);
	}
}
