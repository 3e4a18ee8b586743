package com.uu.uunavi.uicell.aroundThing.askLift;

import android.view.View;

/**
 * The editor's title button takes the shown photo out of the chosen ones (the publish page reads
 * them back); with none left the editor closes.
 */
final class RemovePhotoClickListener implements View.OnClickListener {

	private final CellAskLifeEditPhoto page;

	RemovePhotoClickListener(CellAskLifeEditPhoto page) {
		this.page = page;
	}

	@Override
	public void onClick(View view) {
		if (page.photoPaths == null || page.currentIndex >= page.photoPaths.size()) {
			return;
		}
		page.photoPaths.remove(page.currentIndex);
		page.bitmapCache.clear();
		if (page.photoPaths.isEmpty()) {
			page.finish();
			return;
		}
		if (page.currentIndex >= page.photoPaths.size()) {
			page.currentIndex = page.photoPaths.size() - 1;
		}
		page.imageRect = null;
		page.zoomed = false;
		page.scale = 1.0f;
		page.notifyPagerChanged();
		page.showPhotoAt(page.currentIndex);
		page.updatePageIndicator(page.currentIndex);
	}
}
