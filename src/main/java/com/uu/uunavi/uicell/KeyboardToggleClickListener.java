/*
 * Switches the feedback input bar to text mode: shows the text box and voice button, hides
 * hold-to-talk, the keyboard button and the extra panel, then focuses the box.
 */
package com.uu.uunavi.uicell;

import android.view.View;

/**
 * 切到文字输入
 */
class KeyboardToggleClickListener implements View.OnClickListener {

	private final CellFeedback feedback;

	KeyboardToggleClickListener(CellFeedback feedback) {
		this.feedback = feedback;
	}

	@Override
	public void onClick(View v) {
		feedback.dismissPopup();
		// Records text mode as 1 in the shared mode field.
		feedback.inputMode = 1;
		feedback.textInputLayout.setVisibility(View.VISIBLE);
		feedback.holdToTalkButton.setVisibility(View.GONE);
		feedback.voiceModeButton.setVisibility(View.VISIBLE);
		feedback.keyboardModeButton.setVisibility(View.GONE);
		feedback.extraPanel.setVisibility(View.GONE);
		feedback.inputEditText.requestFocus();
	}
}
