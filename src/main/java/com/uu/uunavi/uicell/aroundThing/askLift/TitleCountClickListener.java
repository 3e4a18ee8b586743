package com.uu.uunavi.uicell.aroundThing.askLift;

import android.view.View;

/**
 * The count "n/9" in the title bar (on once a photo is chosen) hands the chosen photos to the
 * publish page, like confirm.
 */
final class TitleCountClickListener implements View.OnClickListener {

	private final CellAskLifeAddPhoto page;

	TitleCountClickListener(CellAskLifeAddPhoto page) {
		this.page = page;
	}

	@Override
	public void onClick(View view) {
		if (!page.selectedPaths.isEmpty()) {
			ConfirmClickListener.confirm(page);
		}
	}
}
