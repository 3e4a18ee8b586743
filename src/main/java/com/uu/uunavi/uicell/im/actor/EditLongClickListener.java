/*
 * A long press on the text field pastes clipboard text at the cursor and consumes the press; with
 * no text on the clipboard, the press is left to the field.
 */
package com.uu.uunavi.uicell.im.actor;

import android.view.View;

/**
 * 长按输入框：剪贴板里有文字时，把它插到光标处
 */
class EditLongClickListener implements View.OnLongClickListener {

	private final IMConversationBottomPanelActor panel;

	EditLongClickListener(IMConversationBottomPanelActor panel) {
		this.panel = panel;
	}

	@Override
	public boolean onLongClick(View v) {
		if (panel.clipboard == null || !panel.clipboard.hasText()) {
			return false;
		}
		// getSelectionStart is -1 when there is no selection, so the cursor is clamped to 0 to
		// keep insert in range.
		int cursor = Math.max(0, panel.editText.getSelectionStart());
		panel.editText.getText().insert(cursor, panel.clipboard.getText());
		return true;
	}
}
