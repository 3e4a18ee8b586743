/*
 * Tapping the input box puts the state icon back to its normal, empty-text look.
 */
package com.uu.uunavi.uicell.traveldialy.actor;

import android.view.View;

import com.uu.uunavi.R;

/**
 * 点输入框：清空图标回到平常的样子
 */
class TextInputClickListener implements View.OnClickListener {

	private final NoteSampleText text;

	TextInputClickListener(NoteSampleText text) {
		this.text = text;
	}

	@Override
	public void onClick(View v) {
		// The flag and the image change together so that the state and the shown icon agree.
		text.iconState = text.STATE_NORMAL;
		text.stateIcon.setImageResource(R.drawable.note_text_empty);
	}
}
