/*
 * Enter-key listener for the search field. When the key is released, it hides the keyboard and
 * runs the keyword search.
 */
package com.uu.uunavi.uicell;

import android.view.KeyEvent;
import android.view.View;

/**
 * 输入栏里按回车：按输入的关键词检索周边
 */
final class ArroundEditKeyListener implements View.OnKeyListener {

	private final CellSearchArround activity;

	ArroundEditKeyListener(CellSearchArround activity) {
		this.activity = activity;
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		// Only ACTION_UP is handled, so one press searches once. The key-down event returns false
		// and passes on.
		if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
			activity.hideKeyboard();
			activity.searchKeyword();
			return true;
		}
		return false;
	}
}
