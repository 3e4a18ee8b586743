package com.uu.uunavi.uicell.aroundThing.askLift;

import android.view.View;

/**
 * A tap beside the open "more" menu closes it.
 */
final class MenuDismissClickListener implements View.OnClickListener {

	private final CellAskLifeDetial page;

	MenuDismissClickListener(CellAskLifeDetial page) {
		this.page = page;
	}

	@Override
	public void onClick(View view) {
		page.menuLayout.setVisibility(View.GONE);
	}
}
