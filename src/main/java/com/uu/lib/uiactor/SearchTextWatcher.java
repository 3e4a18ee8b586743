/*
 * Reacts after each edit of an input for either the surrounding page or the name view, chosen by
 * the constructor. The trimmed text decides, so spaces alone count as empty.
 */
package com.uu.lib.uiactor;

import android.text.Editable;
import android.view.View;

import com.uu.uunavi.uicell.base.AfterTextWatcher;

/**
 * 输入框的文字变了：有字时显示“搜索”按钮；清空时收起结果，回到历史与分类栏（周边页：回到输入历史）
 */
class SearchTextWatcher extends AfterTextWatcher {

	private final SearchNameView view;

	private final SearchArroundActor arroundActor;

	SearchTextWatcher(SearchNameView view) {
		this.view = view;
		this.arroundActor = null;
	}

	SearchTextWatcher(SearchArroundActor arroundActor) {
		this.view = null;
		this.arroundActor = arroundActor;
	}

	@Override
	public void afterTextChanged(Editable s) {
		if (arroundActor != null) {
			// On the surrounding page, non-empty text changes nothing. Empty text hides the result
			// list, the panel and the empty view, reloads the history and shows the suggestion
			// list.
			if (s.toString().trim().length() == 0) {
				arroundActor.resultListView.setVisibility(View.GONE);
				arroundActor.resultPanel.setVisibility(View.GONE);
				arroundActor.emptyLayout.setVisibility(View.GONE);
				arroundActor.loadSearchHistory();
				arroundActor.suggestListView.setVisibility(View.VISIBLE);
			}
			return;
		}
		// For the name view, any text only switches the search tile image. Clearing the text also
		// hides both result views and refreshes the category bar and the history.
		if (s.toString().trim().length() > 0) {
			view.setSearchTileImage(true);
			return;
		}
		view.setSearchTileImage(false);
		view.resultContainer.setVisibility(View.GONE);
		view.resultListView.setVisibility(View.GONE);
		view.updateCategoryBar();
		view.updateHistoryVisibility();
	}
}
