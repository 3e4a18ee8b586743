package com.uu.uunavi.uicell.aroundThing.askLift.actor;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * The answer box: the send button is enabled only while there is text that is not blank.
 */
final class InputTextWatcher2 implements TextWatcher {

	private final AskLifeDetialBottomPanelActor actor;

	InputTextWatcher2(AskLifeDetialBottomPanelActor actor) {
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
		actor.sendButton.setEnabled(s.toString().trim().length() > 0);
	}
}
