/*
 * Touch listener that hides the actor's keyboard on every move event, and returns false so
 * scrolling and clicks still reach the list.
 */
package com.uu.lib.uiactor;

import android.view.MotionEvent;
import android.view.View;

/**
 * 拖动周边页的输入历史或结果列表时收起键盘
 */
final class HistoryListTouchListener implements View.OnTouchListener {

	private final SearchArroundActor actor;

	HistoryListTouchListener(SearchArroundActor actor) {
		this.actor = actor;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_MOVE) {
			actor.hideKeyboard();
		}
		return false;
	}
}
