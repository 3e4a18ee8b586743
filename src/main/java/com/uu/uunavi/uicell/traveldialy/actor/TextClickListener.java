/*
 * Tapping a text note's words begins editing; startEditing holds the logic.
 */
package com.uu.uunavi.uicell.traveldialy.actor;

import android.view.View;

/**
 * 点文字：开始编辑
 */
class TextClickListener implements View.OnClickListener {

	private final NoteSampleText text;

	TextClickListener(NoteSampleText text) {
		this.text = text;
	}

	@Override
	public void onClick(View v) {
		text.startEditing();
	}
}
