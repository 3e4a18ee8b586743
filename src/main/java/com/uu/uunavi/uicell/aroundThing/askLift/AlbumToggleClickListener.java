package com.uu.uunavi.uicell.aroundThing.askLift;

import android.view.View;

/**
 * A tap on the album panel outside its list closes it.
 */
final class AlbumToggleClickListener implements View.OnClickListener {

	private final CellAskLifeAddPhoto page;

	AlbumToggleClickListener(CellAskLifeAddPhoto page) {
		this.page = page;
	}

	@Override
	public void onClick(View view) {
		page.toggleAlbumPanel();
	}
}
