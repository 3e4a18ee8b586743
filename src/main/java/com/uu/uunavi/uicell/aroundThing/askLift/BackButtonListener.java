package com.uu.uunavi.uicell.aroundThing.askLift;

import android.view.View;

/**
 * The editor's back button returns to the publish page with the photos as they are now.
 */
final class BackButtonListener implements View.OnClickListener {

	private final CellAskLifeEditPhoto page;

	BackButtonListener(CellAskLifeEditPhoto page) {
		this.page = page;
	}

	@Override
	public void onClick(View view) {
		page.finish();
	}
}
