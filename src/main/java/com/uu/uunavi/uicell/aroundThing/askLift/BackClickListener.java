package com.uu.uunavi.uicell.aroundThing.askLift;

import android.app.Activity;
import android.view.View;

/**
 * The back button of an ask-life page closes it; leaving the photo picker this way, like the back
 * key, hands no photos on.
 */
final class BackClickListener implements View.OnClickListener {

	private final Activity page;

	BackClickListener(Activity page) {
		this.page = page;
	}

	@Override
	public void onClick(View view) {
		if (page instanceof CellAskLifeAddPhoto) {
			com.uu.uunavi.uicell.aroundThing.askLift.model.PhotoSelectionStore.setPhotoPaths(null);
		}
		page.finish();
	}
}
