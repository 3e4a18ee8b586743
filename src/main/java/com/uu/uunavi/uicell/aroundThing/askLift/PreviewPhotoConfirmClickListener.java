package com.uu.uunavi.uicell.aroundThing.askLift;

import android.content.Intent;
import android.view.View;

import com.uu.uunavi.uicell.aroundThing.askLift.model.PhotoSelectionStore;
import com.uu.uunavi.uicommon.UIActivity;

import java.util.ArrayList;

/**
 * The preview's confirm hands the chosen photos to the publish page (back to it when it is open,
 * else it opens) and closes the picker behind.
 */
final class PreviewPhotoConfirmClickListener implements View.OnClickListener {

	private final CellAskLifePreviewPhoto page;

	PreviewPhotoConfirmClickListener(CellAskLifePreviewPhoto page) {
		this.page = page;
	}

	@Override
	public void onClick(View view) {
		if (page.selectedList.isEmpty()) {
			return;
		}
		PhotoSelectionStore.setChosenIndexes(null);
		PhotoSelectionStore.setSelectionFlags(null);
		PhotoSelectionStore.setPhotoPaths(new ArrayList(page.selectedList));
		if (UIActivity.IsActivityOpened(CellAskLifePublish.class)) {
			UIActivity.ExitToActivity(CellAskLifePublish.class);
		} else {
			if (UIActivity.IsActivityOpened(CellAskLifeAddPhoto.class)) {
				UIActivity.ExitToActivityBefore(CellAskLifeAddPhoto.class);
			}
			page.startActivity(new Intent(page, CellAskLifePublish.class));
		}
		page.finish();
	}
}
