/*
 * Forwards a tap on a comment row's head photo to the page's comment listener as onAvatarClick,
 * with the comment's index.
 */
package com.uu.uunavi.uicell.aroundThing.mood.actor;

import android.view.View;

import com.uu.uunavi.uicell.aroundThing.mood.listener.MoodCommentListener;

/**
 * A tap on the commenter's head photo: the page opens that person.
 */
final class AvatarClickListener implements View.OnClickListener {

	private final MoodDetialItem item;
	private final MoodCommentListener callback;
	private final int index;

	AvatarClickListener(MoodDetialItem item, MoodCommentListener callback, int index) {
		this.item = item;
		this.callback = callback;
		this.index = index;
	}

	@Override
	public void onClick(View view) {
		// Without a listener the tap does nothing.
		if (callback != null) {
			callback.onAvatarClick(index);
		}
	}
}
