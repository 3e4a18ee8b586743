package com.uu.uunavi.uicell.aroundThing.askLift;

import android.view.View;

import com.uu.uunavi.uicell.aroundThing.askLift.model.PhotoSelectionStore;

/**
 * The preview's back button, like the back key, hands the choices back to the photo picker.
 */
final class PreviewPhotoBackClickListener implements View.OnClickListener {

	private final CellAskLifePreviewPhoto page;

	PreviewPhotoBackClickListener(CellAskLifePreviewPhoto page) {
		this.page = page;
	}

	@Override
	public void onClick(View view) {
		PhotoSelectionStore.setPhotoPaths(page.photoPaths);
		PhotoSelectionStore.setChosenIndexes(null);
		PhotoSelectionStore.setSelectedPaths(page.selectedList);
		page.finish();
	}
}
