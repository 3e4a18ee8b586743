package com.uu.lib.uiactor;

import android.view.View;
import android.widget.AdapterView;

import com.uu.storage.NameHistoryManager;

/**
 * 点了搜索历史的一行：最后一行（“清空历史”）清空历史；其余把这条历史填进输入框并搜索
 */
class HistoryItemClickListener implements AdapterView.OnItemClickListener {

	private final SearchNameView view;

	HistoryItemClickListener(SearchNameView view) {
		this.view = view;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		if (position < 0 || position >= view.historyItems.size()) {
			return;
		}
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
}
