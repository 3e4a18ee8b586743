package com.uu.uunavi.uicell.topic.actor;

import android.view.MotionEvent;
import android.view.View;

/**
 * A touch in the comment box closes the face panel, so the keyboard takes its place.
 */
final class CommentBoxTouchListener implements View.OnTouchListener {

	private final TopicDetialBottomPanelActor actor;

	CommentBoxTouchListener(TopicDetialBottomPanelActor actor) {
		this.actor = actor;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			actor.hideEmojiPanel();
		}
		return false;
	}
}
