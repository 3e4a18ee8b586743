/*
 * Handles Enter in the bus-line input. The search fires on key-up only, and Enter is consumed on
 * both down and up so nothing else reacts to it; other keys return false and pass through.
 */
package com.uu.lib.uiactor;

import android.view.KeyEvent;
import android.view.View;

import com.uu.uunavi.uicell.CellSearchBusViewPager;

/**
 * 公交线路检索的输入框里按了回车：按输入的线路名检索
 */
class InputKeyListener implements View.OnKeyListener {

	private final SearchBusRouteActor actor;

	InputKeyListener(SearchBusRouteActor actor) {
		this.actor = actor;
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		if (keyCode != KeyEvent.KEYCODE_ENTER) {
			return false;
		}
		if (event.getAction() == KeyEvent.ACTION_UP) {
			actor.startSearch();
			if (actor.state == 1) {
				((CellSearchBusViewPager) actor.context).onActionClick(0);
			}
		}
		return true;
	}
}
