package com.uu.lib.uiactor;

import android.view.MotionEvent;
import android.view.View;

/**
 * 按到分类：收起键盘
 */
class SuggestTouchListener implements View.OnTouchListener {

	private final SearchNameActor actor;

	SuggestTouchListener(SearchNameActor actor) {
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
