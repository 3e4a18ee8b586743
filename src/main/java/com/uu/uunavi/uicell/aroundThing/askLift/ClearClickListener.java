/*
 * Only the text of searchInput changes; nothing else on the page is reset here.
 */
package com.uu.uunavi.uicell.aroundThing.askLift;

import android.view.View;

/**
 * The clear button empties the search box.
 */
final class ClearClickListener implements View.OnClickListener {

	private final CellAskLifeSearchQuestion page;

	ClearClickListener(CellAskLifeSearchQuestion page) {
		this.page = page;
	}

	@Override
	public void onClick(View view) {
		page.searchInput.setText("");
	}
}
