/*
 * Switches the feedback page to hold-to-talk input.
 */
package com.uu.uunavi.uicell;

import android.view.View;

/**
 * 切到按住说话
 */
class VoiceToggleClickListener implements View.OnClickListener {

	private final CellFeedback feedback;

	VoiceToggleClickListener(CellFeedback feedback) {
		this.feedback = feedback;
	}

	@Override
	public void onClick(View v) {
		// The popup and the keyboard are closed first. Then inputMode becomes 2, the text field
		// and voice button are hidden, and the talk and keyboard buttons are shown.
		feedback.dismissPopup();
		feedback.closeInputMethod();
		feedback.inputMode = 2;
		feedback.textInputLayout.setVisibility(View.GONE);
		feedback.holdToTalkButton.setVisibility(View.VISIBLE);
		feedback.voiceModeButton.setVisibility(View.GONE);
		feedback.keyboardModeButton.setVisibility(View.VISIBLE);
		feedback.extraPanel.setVisibility(View.GONE);
	}
}
