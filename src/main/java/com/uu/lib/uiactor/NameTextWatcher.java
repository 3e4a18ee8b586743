package com.uu.lib.uiactor;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 周边名称检索面板的输入变了：有字时静默检索联想，清空时回到输入历史
 */
final class NameTextWatcher implements TextWatcher {

	private final SearchArroundNameActor actor;

	NameTextWatcher(SearchArroundNameActor actor) {
		this.actor = actor;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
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
