package com.uu.uunavi.uicell.aroundThing.askLift.actor;

import android.text.Editable;

import com.uu.uunavi.uicell.base.AfterTextWatcher;

/**
 * The answer box: the send button is enabled only while there is text that is not blank.
 */
final class AnswerInputTextWatcher extends AfterTextWatcher {

	private final AskLifeDetialBottomPanelActor actor;

	AnswerInputTextWatcher(AskLifeDetialBottomPanelActor actor) {
		this.actor = actor;
	}

	@Override
	public void afterTextChanged(Editable s) {
		actor.sendButton.setEnabled(s.toString().trim().length() > 0);
	}
}
