/*
 * Whenever a finger lifts off the name input, this asks the SearchNameActor to refresh its search
 * state. It returns false, so the input still handles the touch itself.
 */
package com.uu.lib.uiactor;

import android.view.MotionEvent;
import android.view.View;

/**
 * 按到输入框：按有没有字显示检索按钮与分类、历史
 */
class NameInputTouchListener implements View.OnTouchListener {

	private final SearchNameActor actor;

	NameInputTouchListener(SearchNameActor actor) {
		this.actor = actor;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			actor.updateSearchState();
		}
		return false;
	}
}
