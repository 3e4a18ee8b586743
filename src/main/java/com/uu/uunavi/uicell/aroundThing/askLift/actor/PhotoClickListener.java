package com.uu.uunavi.uicell.aroundThing.askLift.actor;

import android.view.View;

/**
 * A tap on the thumbnail (while the full picture loads) is a click of the page.
 */
final class PhotoClickListener implements View.OnClickListener {

	private final AskLifePhotoViewPagerItem item;

	PhotoClickListener(AskLifePhotoViewPagerItem item) {
		this.item = item;
	}

	@Override
	public void onClick(View view) {
		item.performClick();
	}
}
