package com.uu.uunavi.uicell.topic.actor;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * The comment box: after each change the panel reads the text, which enables send once there is
 * text that is not blank.
 */
final class InputTextWatcher2 implements TextWatcher {

	private final TopicDetialBottomPanelActor actor;

	InputTextWatcher2(TopicDetialBottomPanelActor actor) {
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
		actor.readInput();
	}
}
