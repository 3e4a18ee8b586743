/*
 * Switches the around page between history and results as the field's text changes.
 */
package com.uu.uunavi.uicell;

import android.text.Editable;
import android.view.View;

import com.uu.uunavi.uicell.base.AfterTextWatcher;

/**
 * 输入栏的内容变了：有字时显示清除键、收起检索记录（记录显示着时页面不列结果）；清空时收起结果，重新显示检索记录
 */
final class ArroundSearchTextWatcher extends AfterTextWatcher {

	private final CellSearchArround activity;

	ArroundSearchTextWatcher(CellSearchArround activity) {
		this.activity = activity;
	}

	@Override
	public void afterTextChanged(Editable s) {
		// The text is trimmed, so a field of only spaces counts as empty and shows the history.
		boolean empty = s.toString().trim().length() == 0;
		activity.clearInputButton.setVisibility(empty ? View.GONE : View.VISIBLE);
		// The result list, footer and empty-result view are hidden only when the field is cleared.
		// Typing text does not show them again here.
		if (empty) {
			activity.resultListView.setVisibility(View.GONE);
			activity.resultFooter.setVisibility(View.GONE);
			activity.emptyResultLayout.setVisibility(View.GONE);
			activity.loadHistory();
		}
		// categoryListView is shown exactly when the trimmed field is empty.
		activity.categoryListView.setVisibility(empty ? View.VISIBLE : View.GONE);
	}
}
