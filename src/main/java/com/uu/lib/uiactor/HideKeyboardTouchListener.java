/*
 * Touch listener that hides the actor's keyboard when a press begins, and returns false so the
 * history list still scrolls and handles clicks.
 */
package com.uu.lib.uiactor;

import android.view.MotionEvent;
import android.view.View;

/**
 * 按到检索历史：收起键盘
 */
class HideKeyboardTouchListener implements View.OnTouchListener {

	private final SearchNameActor actor;

	HideKeyboardTouchListener(SearchNameActor actor) {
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
