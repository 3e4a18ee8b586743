/*
 * History-row handler for two owners, picked by the constructor: a set arroundActor means the
 * nearby page, otherwise the name search view. On both pages the last row clears the stored
 * history. Any other row is copied into the search box with the cursor at its end, and then
 * searched.
 */
package com.uu.lib.uiactor;

import android.view.View;
import android.widget.AdapterView;

import com.uu.storage.NameHistoryManager;

/**
 * 点了搜索历史的一行：最后一行（“清空历史”）清空历史；其余把这条历史填进输入框并搜索
 * （按名称搜索视图；周边页从历史再检索时结果列在页内）
 */
class HistoryItemClickListener implements AdapterView.OnItemClickListener {

	private final SearchNameView view;

	private final SearchArroundActor arroundActor;

	HistoryItemClickListener(SearchNameView view) {
		this.view = view;
		this.arroundActor = null;
	}

	HistoryItemClickListener(SearchArroundActor arroundActor) {
		this.view = null;
		this.arroundActor = arroundActor;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		// arroundActor is checked first, because the view field is null on that path.
		if (arroundActor != null) {
			onArroundItemClick(position);
			return;
		}
		if (position < 0 || position >= view.historyItems.size()) {
			return;
		}
		// Clearing reloads the whole view instead of editing the list in place.
		if (position == view.historyItems.size() - 1) {
			NameHistoryManager.clear(2);
			view.reload();
			return;
		}
		String name = (String) view.historyItems.get(position);
		view.searchEdit.setText(name);
		view.searchEdit.setSelection(name.length());
		view.hideKeyboard();
		view.searchEditText();
	}

	private void onArroundItemClick(int position) {
		if (position < 0 || position >= arroundActor.historyNames.size()) {
			return;
		}
		if (position == arroundActor.historyNames.size() - 1) {
			// The in-memory names are cleared before the reload, so the list is rebuilt from the
			// emptied store.
			NameHistoryManager.clear(2);
			arroundActor.historyNames.clear();
			arroundActor.loadSearchHistory();
			return;
		}
		String name = arroundActor.historyNames.get(position);
		arroundActor.searchEditText.setText(name);
		arroundActor.searchEditText.setSelection(name.length());
		// Suggestions are hidden and the keyboard closed before the keyword search starts.
		arroundActor.suggestListView.setVisibility(View.GONE);
		arroundActor.hideKeyboard();
		arroundActor.searchByKeyword(name);
	}
}
