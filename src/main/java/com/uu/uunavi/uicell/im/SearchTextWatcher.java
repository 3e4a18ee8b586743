/*
 * On each edit, shows the clear button only for non-blank text. Blank text drops pending searches
 * and clears the results. Any other text queues a new SearchTask on TaskDispatcher.
 */
package com.uu.uunavi.uicell.im;

import android.text.Editable;
import android.view.View;

import com.uu.uunavi.uicell.base.AfterTextWatcher;
import com.uu.uunavi.uicommon.TaskDispatcher;

/**
 * 输入变了：清空时收起结果，否则按新的字再找（在工作线程里）
 */
class SearchTextWatcher extends AfterTextWatcher {

	private final CellIMSearchResult activity;

	SearchTextWatcher(CellIMSearchResult activity) {
		this.activity = activity;
	}

	@Override
	public void afterTextChanged(Editable s) {
		String keyword = s.toString().trim();
		activity.clearButton.setVisibility(keyword.length() > 0 ? View.VISIBLE : View.GONE);
		if (keyword.length() == 0) {
			// Bumping the generation first means a search still running cannot fill the list after
			// it is cleared.
			SearchTask.dropPending();
			activity.showFriends(null);
			return;
		}
		TaskDispatcher.getInstance().execute(new SearchTask(activity, keyword));
	}
}
