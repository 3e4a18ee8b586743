package com.uu.uunavi.uicell.sns.actor;

import android.text.Editable;

import com.uu.uunavi.uicell.base.AfterTextWatcher;

/**
 * Comment panel: the send button is enabled only while the text box holds more than blanks.
 */
class InputTextWatcher extends AfterTextWatcher {

	private final SnsDetailBottomPanelActor actor;

	InputTextWatcher(SnsDetailBottomPanelActor actor) {
		this.actor = actor;
	}

	@Override
	public void afterTextChanged(Editable s) {
		actor.getInputText();
	}
}
