package com.uu.uunavi.uicell.aroundThing.mood.actor;

import android.view.View;

import com.uu.uunavi.uicell.aroundThing.mood.adapter.ItemActionListener;

/**
 * The praise icon of a mood row: the page praises the mood or takes the praise back.
 */
final class LikeClickListener implements View.OnClickListener {

	private final MoodMainItem item;
	private final ItemActionListener listener;
	private final int position;

	LikeClickListener(MoodMainItem item, ItemActionListener listener, int position) {
		this.item = item;
		this.listener = listener;
		this.position = position;
	}

	@Override
	public void onClick(View view) {
		if (listener != null) {
			listener.onLikeClick(position);
		}
	}
}
