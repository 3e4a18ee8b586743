/*
 * Focuses the uucode input et_uucode and asks the input method manager to show the soft keyboard
 * for it.
 */
package com.uu.uunavi.uicell.im;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.uu.uunavi.R;

/**
 * 按UU号找人的标题右键（扫UU码）：这个版本没有扫码，把光标放到UU号输入框并弹出键盘
 */
class UucodeTitleRightClickListener implements View.OnClickListener {

	private final CellIMAddFromUUCode activity;

	UucodeTitleRightClickListener(CellIMAddFromUUCode activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		EditText input = (EditText) activity.findViewById(R.id.et_uucode);
		// Focus is requested first because showSoftInput targets a view that should already hold
		// focus.
		input.requestFocus();
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(input, InputMethodManager.SHOW_IMPLICIT);
	}
}
