package com.uu.uunavi.uicell.aroundThing.mood;

import android.view.View;
import android.widget.AdapterView;

import com.uu.engine.user.sns.media.album.LocalAlbumManager;

/**
 * An album in the album list: the grid shows its photos (the first entry is all photos) and the
 * list closes.
 */
final class AlbumItemClickListener implements AdapterView.OnItemClickListener {

	private final CellMoodAddPhoto page;

	AlbumItemClickListener(CellMoodAddPhoto page) {
		this.page = page;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		page.checkedAlbum = position;
		if (position == 0) {
			page.photoPaths = page.allPhotos;
		} else {
			page.photoPaths = LocalAlbumManager.getInstance().getFolderImagePaths(
					(String) page.albumNames.get(position));
		}
		page.buildPhotoItems();
		page.refreshPhotoGrid();
		page.toggleAlbumPanel();
	}
}
