package com.uu.uunavi.uicell.aroundThing.askLift;

import android.view.View;

/**
 * The close button of the search bar leaves the search page.
 */
final class CloseClickListener implements View.OnClickListener {

	private final CellAskLifeSearchQuestion page;

	CloseClickListener(CellAskLifeSearchQuestion page) {
		this.page = page;
	}

	@Override
	public void onClick(View view) {
		page.hideKeyboard();
		page.finish();
	}
}
