package com.uu.uunavi.uicell.aroundThing.mood.actor;

import android.view.View;

import com.uu.uunavi.uicell.aroundThing.mood.listener.MoodCommentListener;

/**
 * A tap on a comment's voice: the page plays it, or stops it when it is playing.
 */
final class VoiceClickListener implements View.OnClickListener {

	private final MoodDetialItem item;
	private final MoodCommentListener callback;
	private final int index;

	VoiceClickListener(MoodDetialItem item, MoodCommentListener callback, int index) {
		this.item = item;
		this.callback = callback;
		this.index = index;
	}

	@Override
	public void onClick(View view) {
		if (callback != null) {
			callback.onVoiceClick(index, view);
		}
	}
}
