package com.uu.lib.uiactor;

import android.view.MotionEvent;
import android.view.View;

/**
 * 按到快捷按钮：收起键盘
 */
class HeaderLayoutListener implements View.OnTouchListener {

	private final SearchNameActor actor;

	HeaderLayoutListener(SearchNameActor actor) {
		this.actor = actor;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			actor.hideKeyboard();
		}
		return false;
	}
}
