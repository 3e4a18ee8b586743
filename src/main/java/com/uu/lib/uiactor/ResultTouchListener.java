package com.uu.lib.uiactor;

import android.view.MotionEvent;
import android.view.View;

/**
 * 按到检索结果：收起键盘
 */
class ResultTouchListener implements View.OnTouchListener {

	private final SearchNameActor actor;

	ResultTouchListener(SearchNameActor actor) {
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
