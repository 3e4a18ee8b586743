/*
 * Keeps the confirm button and hint label of a NoteSampleText in step with its input after every
 * change, writing to that object's views directly.
 */
package com.uu.uunavi.uicell.traveldialy.actor;

import android.text.Editable;
import android.view.View;

import com.uu.uunavi.R;
import com.uu.uunavi.uicell.base.AfterTextWatcher;

/**
 * 输入框的文字有变：只有空白时确定不可按，空着时显示提示
 */
class ConfirmButtonTextWatcher extends AfterTextWatcher {

	private final NoteSampleText text;

	ConfirmButtonTextWatcher(NoteSampleText text) {
		this.text = text;
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Blank is judged on trimmed text, but the hint below uses the raw length: "  " disables
		// and greys the button, yet keeps the hint hidden (length 2).
		boolean blank = s.toString().trim().length() == 0;
		text.confirmButton.setEnabled(!blank);
		text.confirmButton.setTextColor(text.getResources().getColor(blank ? R.color.tab_item_icon : R.color.cadet_blue));
		text.hintText.setVisibility(s.length() == 0 ? View.VISIBLE : View.GONE);
	}
}
