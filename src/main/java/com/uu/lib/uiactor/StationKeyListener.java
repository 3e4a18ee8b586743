/*
 * Enter in the bus-station input starts the actor's search when the key is released; the down
 * event is consumed too.
 */
package com.uu.lib.uiactor;

import android.view.KeyEvent;
import android.view.View;

import com.uu.uunavi.uicell.CellSearchBusViewPager;

/**
 * 公交站检索的输入框里按了回车：按输入的站名检索
 */
class StationKeyListener implements View.OnKeyListener {

	private final SearchBusStationActor actor;

	StationKeyListener(SearchBusStationActor actor) {
		this.actor = actor;
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		if (keyCode != KeyEvent.KEYCODE_ENTER) {
			return false;
		}
		if (event.getAction() == KeyEvent.ACTION_UP) {
			actor.startSearch();
			// The CellSearchBusViewPager context runs action 0 only if the search leaves the actor
			// in state 1; in any other state the page stays as it is.
			if (actor.state == 1) {
				((CellSearchBusViewPager) actor.context).onActionClick(0);
			}
		}
		return true;
	}
}
