package com.uu.uunavi.uicell.aroundThing.mood.actor;

import android.view.View;

/**
 * Switches the mood detail's bottom panel between typing (text box, emoji and post buttons) and
 * talking (the hold-to-talk button); the button that leads back to the other mode shows.
 */
final class InputModeSwitcher {

	private final MoodDetialBottomPanelActor actor;

	InputModeSwitcher(MoodDetialBottomPanelActor actor) {
		this.actor = actor;
	}

	void switchToVoice() {
		actor.hideEmojiPanel();
		actor.inputLayout.setVisibility(View.GONE);
		actor.faceButton.setVisibility(View.GONE);
		actor.postButton.setVisibility(View.GONE);
		actor.sendButton.setVisibility(View.GONE);
		actor.recordLayout.setVisibility(View.VISIBLE);
		actor.voiceButton.setVisibility(View.VISIBLE);
	}

	void switchToText() {
		actor.recordLayout.setVisibility(View.GONE);
		actor.voiceButton.setVisibility(View.GONE);
		actor.inputLayout.setVisibility(View.VISIBLE);
		actor.faceButton.setVisibility(View.VISIBLE);
		actor.postButton.setVisibility(View.VISIBLE);
		actor.sendButton.setVisibility(View.VISIBLE);
		actor.inputEdit.requestFocus();
	}
}
