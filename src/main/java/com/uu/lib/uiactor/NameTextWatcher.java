/*
 * After each edit of the surrounding-name input, the text is trimmed. A non-empty keyword starts
 * the actor's search, and empty or spaces-only text shows the history.
 */
package com.uu.lib.uiactor;

import android.text.Editable;

import com.uu.uunavi.uicell.base.AfterTextWatcher;

/**
 * 周边名称检索面板的输入变了：有字时静默检索联想，清空时回到输入历史
 */
final class NameTextWatcher extends AfterTextWatcher {

	private final SearchArroundNameActor actor;

	NameTextWatcher(SearchArroundNameActor actor) {
		this.actor = actor;
	}

	@Override
	public void afterTextChanged(Editable s) {
		String keyword = s.toString().trim();
		if (keyword.length() > 0) {
			actor.searchKeyword(keyword);
		} else {
			actor.showHistory();
		}
	}
}
