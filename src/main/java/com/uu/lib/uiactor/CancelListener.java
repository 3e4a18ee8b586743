package com.uu.lib.uiactor;

import android.view.KeyEvent;
import android.view.View;

/**
 * 输入框里按了回车：收起键盘，按输入的文字检索
 */
class CancelListener implements View.OnKeyListener {

	private final SearchNameActor actor;

	CancelListener(SearchNameActor actor) {
		this.actor = actor;
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		if (keyCode != KeyEvent.KEYCODE_ENTER) {
			return false;
		}
		if (event.getAction() == KeyEvent.ACTION_UP) {
			actor.hideKeyboard();
			actor.searchFromInput();
		}
		return true;
	}
}
