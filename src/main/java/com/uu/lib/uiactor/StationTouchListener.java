/*
 * On touch down, if the input is empty or holds only spaces, the actor's results view is shown.
 * Returning false keeps the normal handling of the input.
 */
package com.uu.lib.uiactor;

import android.view.MotionEvent;
import android.view.View;

/**
 * 点了公交站检索的输入框：输入框是空的时回到检索记录（触摸照常交给输入框）
 */
class StationTouchListener implements View.OnTouchListener {

	private final SearchBusStationActor actor;

	StationTouchListener(SearchBusStationActor actor) {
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
