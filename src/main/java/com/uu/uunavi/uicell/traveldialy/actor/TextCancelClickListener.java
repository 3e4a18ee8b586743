/*
 * Cancel in the edit bar leaves the typed text unused, switches back to view mode, then tells the
 * card.
 */
package com.uu.uunavi.uicell.traveldialy.actor;

import android.view.View;

/**
 * 编辑栏的取消：不改文字，回到查看
 */
class TextCancelClickListener implements View.OnClickListener {

	private final NoteSampleText text;

	TextCancelClickListener(NoteSampleText text) {
		this.text = text;
	}

	@Override
	public void onClick(View v) {
		text.mode = text.VIEW_MODE;
		text.applyMode();
		text.notifyCancel();
	}
}
