/*
 * The last history row clears stored history 2, empties the list and reloads it. Any other row
 * fills the search box with the cursor at the end, hides the list and keyboard, and searches for
 * the word.
 */
package com.uu.uunavi.uicell;

import android.view.View;
import android.widget.AdapterView;
import com.uu.store.NameHistoryManager;

/**
 * 检索记录里点了一项：最后一项（清除记录）清空记录，其它项填进输入栏并按它检索
 */
final class ArroundCategoryListItemClickListener implements AdapterView.OnItemClickListener {

	private final CellSearchArround activity;

	ArroundCategoryListItemClickListener(CellSearchArround activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Positions outside the word list, such as headers, are ignored.
		if (position < 0 || position >= activity.historyWords.size()) {
			return;
		}
		if (position == activity.historyWords.size() - 1) {
			NameHistoryManager.clear(2);
			activity.historyWords.clear();
			activity.loadHistory();
			return;
		}
		String word = activity.historyWords.get(position).toString();
		activity.searchEditText.setText(word);
		activity.searchEditText.setSelection(word.length());
		activity.categoryListView.setVisibility(View.GONE);
		activity.hideKeyboard();
		activity.searchKeywordFromHistory(word);
	}
}
