/*
 * Starts a fresh question search from the search box. Blank input does nothing. Otherwise the
 * keyboard hides, the page index and the shared request are reset to page 1 with refresh on, and a
 * progress dialog shows until the results arrive.
 */
package com.uu.uunavi.uicell.aroundThing.askLift;

import android.view.View;

import com.uu.uunavi.uicommon.UIActivity;

/**
 * The search button: searches the questions for the box's text from the first page.
 */
final class SearchClickListener implements View.OnClickListener {

	private final CellAskLifeSearchQuestion page;

	SearchClickListener(CellAskLifeSearchQuestion page) {
		this.page = page;
	}

	@Override
	public void onClick(View view) {
		String keyword = page.searchInput.getText().toString().trim();
		if (keyword.length() == 0) {
			return;
		}
		page.hideKeyboard();
		// The same searchRequest object is reused, because SearchResultListener accepts results
		// only for that exact instance.
		page.pageIndex = 1;
		page.searchRequest.setKeyword(keyword);
		page.searchRequest.setRefresh(true);
		page.searchRequest.setPage(1);
		UIActivity.showDialog(page, "", "正在搜索...", true, true, null);
		page.askLifeManager.searchQuestions(page.searchRequest);
	}
}
