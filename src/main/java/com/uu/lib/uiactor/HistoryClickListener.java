/*
 * One listener with two unrelated roles, chosen by the constructor. With a SearchNameView it acts
 * as a button click that hides the results; with a SearchArroundNameActor it acts as a history
 * item click. Each role uses only the field its own constructor set.
 */
package com.uu.lib.uiactor;

import android.view.View;
import android.widget.AdapterView;

import com.uu.storage.NameHistoryManager;

/**
 * 分类栏的历史按钮：收起结果，显示搜索历史；
 * 周边名称检索面板的输入历史：最后一行（“清除历史”）清空历史，其余填进输入框并检索
 */
class HistoryClickListener implements View.OnClickListener, AdapterView.OnItemClickListener {

	private final SearchNameView view;

	private final SearchArroundNameActor nameActor;

	HistoryClickListener(SearchNameView view) {
		this.view = view;
		this.nameActor = null;
	}

	HistoryClickListener(SearchArroundNameActor nameActor) {
		this.view = null;
		this.nameActor = nameActor;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		if (position < 0 || position >= nameActor.historyNames.size()) {
			return;
		}
		// The clear entry is the last element of historyNames itself: with four names plus that
		// entry, position 4 clears.
		if (position == nameActor.historyNames.size() - 1) {
			NameHistoryManager.clear(2);
			// The stored history and the in-memory list are both cleared before the adapter is
			// told, so the list empties at once.
			nameActor.historyNames.clear();
			nameActor.historyAdapter.notifyDataSetChanged();
			return;
		}
		String name = (String) nameActor.historyNames.get(position);
		nameActor.searchInput.setText(name);
		nameActor.searchInput.setSelection(name.length());
		nameActor.startSearch();
	}

	@Override
	public void onClick(View v) {
		view.hideKeyboard();
		// Both result views are hidden before the history visibility is worked out again.
		view.resultContainer.setVisibility(View.GONE);
		view.resultListView.setVisibility(View.GONE);
		view.updateHistoryVisibility();
	}
}
