package com.uu.uunavi.uicell.aroundThing.mood;

import android.view.View;

/**
 * A tap on the album panel's background closes it.
 */
final class AlbumToggleListener implements View.OnClickListener {

	private final CellMoodAddPhoto page;

	AlbumToggleListener(CellMoodAddPhoto page) {
		this.page = page;
	}

	@Override
	public void onClick(View view) {
		page.toggleAlbumPanel();
	}
}
