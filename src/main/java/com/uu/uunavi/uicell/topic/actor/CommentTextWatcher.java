package com.uu.uunavi.uicell.topic.actor;

import android.text.Editable;

import com.uu.uunavi.uicell.base.AfterTextWatcher;

/**
 * The comment box: after each change the panel reads the text, which enables send once there is
 * text that is not blank.
 */
final class CommentTextWatcher extends AfterTextWatcher {

	private final TopicDetialBottomPanelActor actor;

	CommentTextWatcher(TopicDetialBottomPanelActor actor) {
		this.actor = actor;
	}

	@Override
	public void afterTextChanged(Editable s) {
		actor.readInput();
	}
}
