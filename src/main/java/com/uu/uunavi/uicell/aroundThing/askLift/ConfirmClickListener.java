package com.uu.uunavi.uicell.aroundThing.askLift;

import android.content.Intent;
import android.view.View;

import com.uu.uunavi.uicell.aroundThing.askLift.model.PhotoSelectionStore;
import com.uu.uunavi.uicommon.UIActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The two buttons under the photo grid: the left one previews the chosen photos; confirm hands
 * them to the publish page (back to it when it is open, else it opens).
 */
final class ConfirmClickListener implements View.OnClickListener {

	private final CellAskLifeAddPhoto page;

	ConfirmClickListener(CellAskLifeAddPhoto page) {
		this.page = page;
	}

	@Override
	public void onClick(View view) {
		if (page.selectedPaths.isEmpty()) {
			return;
		}
		if (view == page.leftButton) {
			preview(page);
		} else {
			confirm(page);
		}
	}

	/** Shows the chosen photos in the preview, all of them checked. */
	static void preview(CellAskLifeAddPhoto page) {
		List flags = new ArrayList();
		List indexes = new ArrayList();
		for (int i = 0; i < page.selectedPaths.size(); i++) {
			flags.add(Boolean.TRUE);
			indexes.add(Integer.valueOf(page.allPhotoPaths.indexOf(page.selectedPaths.get(i))));
		}
		PhotoSelectionStore.setPhotoPaths(new ArrayList(page.selectedPaths));
		PhotoSelectionStore.setSelectionFlags(flags);
		PhotoSelectionStore.setChosenIndexes(indexes);
		PhotoSelectionStore.setAllPhotoPaths(page.allPhotoPaths);
		PhotoSelectionStore.setMode("priview");
		PhotoSelectionStore.setSelectedPaths(page.selectedPaths);
		Intent intent = new Intent(page, CellAskLifePreviewPhoto.class);
		intent.putExtra("position", 0);
		intent.putExtra("totalCnt", page.maxSelectCount);
		intent.putExtra("selectCnt", page.selectedCount);
		page.startActivity(intent);
	}

	/** Hands the chosen photos to the publish page. */
	static void confirm(CellAskLifeAddPhoto page) {
		PhotoSelectionStore.setPhotoPaths(new ArrayList(page.selectedPaths));
		if (UIActivity.IsActivityOpened(CellAskLifePublish.class)) {
			UIActivity.ExitToActivity(CellAskLifePublish.class);
		} else {
			page.startActivity(new Intent(page, CellAskLifePublish.class));
		}
		page.finish();
	}
}
