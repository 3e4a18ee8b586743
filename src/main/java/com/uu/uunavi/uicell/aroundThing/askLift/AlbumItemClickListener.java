package com.uu.uunavi.uicell.aroundThing.askLift;

import android.view.View;
import android.widget.AdapterView;

import com.uu.engine.user.sns.photo.album.PhotoAlbumManager;

/**
 * Choosing an album (the first row is all photos) shows its photos in the grid, with the choices
 * made so far, and closes the panel.
 */
final class AlbumItemClickListener implements AdapterView.OnItemClickListener {

	private final CellAskLifeAddPhoto page;

	AlbumItemClickListener(CellAskLifeAddPhoto page) {
		this.page = page;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		page.albumIndex = position;
		page.devicePhotoPaths = position == 0 ? page.allPhotoPaths
				: PhotoAlbumManager.getInstance().getAlbumPhotos((String) page.albumNames.get(position));
		page.toggleAlbumPanel();
		page.buildGridItems();
		page.refreshGrid();
	}
}
