/*
 * Handles taps in the keyword history list of the nearby search page.
 */
package com.uu.uunavi.uicell;

import android.view.View;
import android.widget.AdapterView;

import com.uu.store.NameHistoryManager;

/**
 * 周边关键字检索的历史里点了一项：最后一项（清除记录）清空记录，其它项填进输入框并按它检索
 */
final class SuggestionItemClickListener implements AdapterView.OnItemClickListener {

	private final CellArroundSearchName activity;

	SuggestionItemClickListener(CellArroundSearchName activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Out-of-range positions are ignored, which also covers any tap while the history list is
		// empty.
		if (position < 0 || position >= activity.historyList.size()) {
			return;
		}
		// The last row is the clear entry: with 4 rows, position 3 calls
		// NameHistoryManager.clear(2), empties the list and reloads it.
		if (position == activity.historyList.size() - 1) {
			NameHistoryManager.clear(2);
			activity.historyList.clear();
			activity.loadHistory();
			return;
		}
		String word = activity.historyList.get(position).toString();
		// The cursor moves to the end of the filled-in word, then the list and the keyboard are
		// hidden before the search runs.
		activity.searchInput.setText(word);
		activity.searchInput.setSelection(word.length());
		activity.suggestionList.setVisibility(View.GONE);
		activity.hideKeyboard();
		activity.searchByKeyword(word);
	}
}
