/*
 * Confirm in the edit bar takes the typed text and shows it, returns to view mode, saves the note
 * with needUpdate raised, then tells the card.
 */
package com.uu.uunavi.uicell.traveldialy.actor;

import android.view.View;

/**
 * 编辑栏的确定：显示并存下改好的文字，回到查看
 */
class TextConfirmClickListener implements View.OnClickListener {

	private final NoteSampleText text;

	TextConfirmClickListener(NoteSampleText text) {
		this.text = text;
	}

	@Override
	public void onClick(View v) {
		text.content = text.editText.getText().toString();
		text.contentText.setText(text.content);
		text.needUpdate = true;
		text.mode = text.VIEW_MODE;
		text.applyMode();
		text.saveNote();
		text.needUpdate = false;
		text.notifyTextChanged();
	}
}
