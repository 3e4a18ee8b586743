package com.uu.uunavi.uicell.aroundThing.mood;

import android.view.View;

/**
 * The praise list's back button: closes the list.
 */
final class LocationSelfImageCallback implements View.OnClickListener {

	private final CellMoodPraiseMeList page;

	LocationSelfImageCallback(CellMoodPraiseMeList page) {
		this.page = page;
	}

	@Override
	public void onClick(View view) {
		page.finish();
	}
}
