package com.uu.uunavi.uicell.aroundThing.mood.actor;

import android.text.Editable;

import com.uu.uunavi.uicell.base.AfterTextWatcher;

/**
 * The comment box: the post button is enabled only while there is text that is not blank.
 */
final class CommentTextWatcher extends AfterTextWatcher {

	private final MoodDetialBottomPanelActor actor;

	CommentTextWatcher(MoodDetialBottomPanelActor actor) {
		this.actor = actor;
	}

	@Override
	public void afterTextChanged(Editable s) {
		actor.postButton.setEnabled(s.toString().trim().length() > 0);
	}
}
