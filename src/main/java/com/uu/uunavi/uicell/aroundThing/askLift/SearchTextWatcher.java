package com.uu.uunavi.uicell.aroundThing.askLift;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * The search box: search and clear are on only while there is text that is not blank.
 */
final class SearchTextWatcher implements TextWatcher {

	private final CellAskLifeSearchQuestion page;

	SearchTextWatcher(CellAskLifeSearchQuestion page) {
		this.page = page;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		boolean hasText = s.toString().trim().length() > 0;
		page.searchButton.setEnabled(hasText);
		page.clearButton.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
	}
}
