package com.uu.uunavi.uicell.aroundThing.mood.actor;

import android.view.View;

/**
 * A tap on the voice of a comment in a new-message row: the page plays or stops it.
 */
final class AudioClickHandler implements View.OnClickListener {

	private final MoodNewMessageItem item;
	private final MoodItemListener listener;
	private final int position;

	AudioClickHandler(MoodNewMessageItem item, MoodItemListener listener, int position) {
		this.item = item;
		this.listener = listener;
		this.position = position;
	}

	@Override
	public void onClick(View view) {
		if (listener != null) {
			listener.onAudioClick(position);
		}
	}
}
