/*
 * On the press that starts a touch, an input that trims to empty brings back the history view;
 * returning false lets the field still handle the touch normally.
 */
package com.uu.lib.uiactor;

import android.view.MotionEvent;
import android.view.View;

/**
 * 点了公交线路检索的输入框：输入框是空的时回到检索记录（触摸照常交给输入框）
 */
class InputTouchListener implements View.OnTouchListener {

	private final SearchBusRouteActor actor;

	InputTouchListener(SearchBusRouteActor actor) {
		this.actor = actor;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN && actor.searchInput.getText().toString().trim().length() == 0) {
			actor.showResultsView();
		}
		return false;
	}
}
