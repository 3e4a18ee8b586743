package com.uu.uunavi.uicell.aroundThing.mood.actor;

import android.view.View;

/**
 * A long press on the big photo is handed to the page (to save or share it).
 */
final class PhotoLongClickListener implements View.OnLongClickListener {

	private final MoodPhotoViewPagerItem item;

	PhotoLongClickListener(MoodPhotoViewPagerItem item) {
		this.item = item;
	}

	@Override
	public boolean onLongClick(View view) {
		if (item.photoListener == null) {
			return false;
		}
		item.photoListener.onPhotoLongClick(item);
		return true;
	}
}
