package com.uu.uunavi.uicell.aroundThing.mood.actor;

import android.view.View;

/**
 * A tap on a new-message row: the page opens the mood it is about.
 */
final class MoodItemClickHandler implements View.OnClickListener {

	private final MoodNewMessageItem item;
	private final MoodItemListener listener;
	private final int position;

	MoodItemClickHandler(MoodNewMessageItem item, MoodItemListener listener, int position) {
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
