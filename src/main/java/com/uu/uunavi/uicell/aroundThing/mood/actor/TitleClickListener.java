package com.uu.uunavi.uicell.aroundThing.mood.actor;

import android.view.View;

import com.uu.uunavi.uicell.aroundThing.mood.adapter.ItemActionListener;

/**
 * A tap on a mood row's title: the page opens the mood's detail.
 */
final class TitleClickListener implements View.OnClickListener {

	private final MoodMainItem item;
	private final ItemActionListener listener;
	private final int position;

	TitleClickListener(MoodMainItem item, ItemActionListener listener, int position) {
		this.item = item;
		this.listener = listener;
		this.position = position;
	}

	@Override
	public void onClick(View view) {
		if (listener != null) {
			listener.onItemClick(position);
		}
	}
}
