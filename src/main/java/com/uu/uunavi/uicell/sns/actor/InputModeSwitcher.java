package com.uu.uunavi.uicell.sns.actor;

import android.view.View;

/**
 * Comment panel: switches the bottom bar between typing (text box, emoji and send buttons) and
 * talking (the press-to-talk button).
 */
class InputModeSwitcher {

	private final SnsDetailBottomPanelActor actor;

	InputModeSwitcher(SnsDetailBottomPanelActor actor) {
		this.actor = actor;
	}

	void switchToVoice() {
		actor.hideFacePanel();
		actor.inputText.setVisibility(View.GONE);
		actor.sendButton.setVisibility(View.GONE);
		actor.voiceButton.setVisibility(View.GONE);
		actor.keyboardButton.setVisibility(View.VISIBLE);
		actor.pressTalkButton.setVisibility(View.VISIBLE);
	}

	void switchToText() {
		actor.pressTalkButton.setVisibility(View.GONE);
		actor.keyboardButton.setVisibility(View.GONE);
		actor.voiceButton.setVisibility(View.VISIBLE);
		actor.inputText.setVisibility(View.VISIBLE);
		actor.sendButton.setVisibility(View.VISIBLE);
	}
}
