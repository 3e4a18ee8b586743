package com.uu.uunavi.uicell.aroundThing.mood.actor;

import android.view.View;

import com.uu.uunavi.uicell.aroundThing.mood.adapter.ItemActionListener;

/**
 * A tap on one of a mood row's pictures: the page opens the pictures at this one (pictureId from
 * 11 for the first).
 */
final class PictureClickListener implements View.OnClickListener {

	private final MoodMainItem item;
	private final ItemActionListener listener;
	private final int position;
	private final int pictureId;

	PictureClickListener(MoodMainItem item, ItemActionListener listener, int position, int pictureId) {
		this.item = item;
		this.listener = listener;
		this.position = position;
		this.pictureId = pictureId;
	}

	@Override
	public void onClick(View view) {
		if (listener != null) {
			listener.onPictureClick(position, pictureId);
		}
	}
}
