/*
 * After each edit, text that is empty or only spaces clears the results first; updateSearchState
 * then runs every time, so the controls follow the latest text.
 */
package com.uu.lib.uiactor;

import android.text.Editable;

import com.uu.uunavi.uicell.base.AfterTextWatcher;

/**
 * 输入框的文字变了：按有没有字显示检索按钮与分类、历史；清空时丢掉就地列出的结果
 */
class NameInputTextWatcher extends AfterTextWatcher {

	private final SearchNameActor actor;

	NameInputTextWatcher(SearchNameActor actor) {
		this.actor = actor;
	}

	@Override
	public void afterTextChanged(Editable s) {
		if (s.toString().trim().length() == 0) {
			actor.clearResults();
		}
		actor.updateSearchState();
	}
}
