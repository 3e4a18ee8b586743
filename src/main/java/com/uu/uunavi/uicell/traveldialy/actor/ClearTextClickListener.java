/*
 * Sets the NoteSampleText's icon state to STATE_ACTIVE first, then empties its edit box.
 */
package com.uu.uunavi.uicell.traveldialy.actor;

import android.view.View;

/**
 * 编辑栏的清空图标：清掉输入框里的文字
 */
class ClearTextClickListener implements View.OnClickListener {

	private final NoteSampleText text;

	ClearTextClickListener(NoteSampleText text) {
		this.text = text;
	}

	@Override
	public void onClick(View v) {
		text.iconState = text.STATE_ACTIVE;
		text.editText.setText("");
	}
}
