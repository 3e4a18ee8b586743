package com.uu.uunavi.uicell.aroundThing.askLift;

import android.text.Editable;
import android.view.View;

import com.uu.uunavi.uicell.base.AfterTextWatcher;

/**
 * The search box: search and clear are on only while there is text that is not blank.
 */
final class SearchTextWatcher extends AfterTextWatcher {

	private final CellAskLifeSearchQuestion page;

	SearchTextWatcher(CellAskLifeSearchQuestion page) {
		this.page = page;
	}

	@Override
	public void afterTextChanged(Editable s) {
		boolean hasText = s.toString().trim().length() > 0;
		page.searchButton.setEnabled(hasText);
		page.clearButton.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
	}
}
