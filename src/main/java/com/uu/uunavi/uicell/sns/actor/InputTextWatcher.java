package com.uu.uunavi.uicell.sns.actor;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Comment panel: the send button is enabled only while the text box holds more than blanks.
 */
class InputTextWatcher implements TextWatcher {

	private final SnsDetailBottomPanelActor actor;

	InputTextWatcher(SnsDetailBottomPanelActor actor) {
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
		actor.getInputText();
	}
}
