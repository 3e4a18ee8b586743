package com.uu.uunavi.uicell.aroundThing.mood.actor;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * The comment box: the post button is enabled only while there is text that is not blank.
 */
final class CommentTextWatcher implements TextWatcher {

	private final MoodDetialBottomPanelActor actor;

	CommentTextWatcher(MoodDetialBottomPanelActor actor) {
		this.actor = actor;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		actor.postButton.setEnabled(s.toString().trim().length() > 0);
	}
}
