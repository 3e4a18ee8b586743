package com.uu.uunavi.uicell.aroundThing.mood;

import android.content.Intent;
import android.view.View;

import com.uu.uunavi.R;
import com.uu.uunavi.uicell.aroundThing.mood.photo.MoodPhotoHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * The picker's bottom buttons: the album button opens or closes the album list; preview shows
 * the chosen photos in the preview page (from the first), which hands the selection back through
 * MoodPhotoHolder.
 */
final class MoodPhotoClickListener implements View.OnClickListener {

	private final CellMoodAddPhoto page;

	MoodPhotoClickListener(CellMoodAddPhoto page) {
		this.page = page;
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.id_layout_photo_cancel_btn) {
			page.toggleAlbumPanel();
			return;
		}
		if (page.selectedPaths.isEmpty()) {
			return;
		}
		// 预览的只是选中的图片：每张都勾着，并记下它在全部图片里的位置，回来时按位置恢复勾选
		List flags = new ArrayList();
		List indexes = new ArrayList();
		for (int i = 0; i < page.selectedPaths.size(); i++) {
			flags.add(Boolean.TRUE);
			indexes.add(page.allPhotos.indexOf(page.selectedPaths.get(i)));
		}
		MoodPhotoHolder.setSelectedFlags(flags);
		MoodPhotoHolder.setSelectedIndexes(indexes);
		MoodPhotoHolder.setPhotoPaths(new ArrayList(page.selectedPaths));
		MoodPhotoHolder.setSelectedPaths(page.selectedPaths);
		MoodPhotoHolder.setAllPhotos(page.allPhotos);
		MoodPhotoHolder.setMode("priview");
		Intent intent = new Intent(page, CellMoodPreviewPhoto.class);
		intent.putExtra("position", 0);
		intent.putExtra("totalCnt", page.maxCount);
		intent.putExtra("selectCnt", page.selectedCount);
		page.startActivity(intent);
	}
}
