/*
 * Hides the soft keyboard each time a watched field gains focus. Losing focus does nothing, since
 * those fields are filled by picking.
 */
package com.uu.uunavi.uicell.user;

import android.view.View;

/**
 * 修改资料页的生日与出生地是选出来的：它们得到焦点时收起软键盘
 */
class EditInfoFocusChangeListener implements View.OnFocusChangeListener {

	private final CellUserEditInfo activity;

	EditInfoFocusChangeListener(CellUserEditInfo activity) {
		this.activity = activity;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			CellUserEditInfo.hideKeyboard(activity);
		}
	}
}
