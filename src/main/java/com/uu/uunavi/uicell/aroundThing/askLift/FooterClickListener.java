package com.uu.uunavi.uicell.aroundThing.askLift;

import android.view.View;

/**
 * A tap on the participate page's footer loads on: the next page, or the first when the list is
 * empty.
 */
final class FooterClickListener implements View.OnClickListener {

	private final CellAskLifeMyParticipatePage page;

	FooterClickListener(CellAskLifeMyParticipatePage page) {
		this.page = page;
	}

	@Override
	public void onClick(View v) {
		page.onRefresh();
	}
}
