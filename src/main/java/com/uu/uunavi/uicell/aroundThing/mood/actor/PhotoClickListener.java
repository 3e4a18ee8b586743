package com.uu.uunavi.uicell.aroundThing.mood.actor;

import android.view.View;

/**
 * A tap on the small preview (while the big photo loads) counts as a tap on the photo.
 */
final class PhotoClickListener implements View.OnClickListener {

	private final MoodPhotoViewPagerItem item;

	PhotoClickListener(MoodPhotoViewPagerItem item) {
		this.item = item;
	}

	@Override
	public void onClick(View view) {
		if (item.clickable && item.photoListener != null) {
			item.photoListener.onPhotoClick(item);
		}
	}
}
