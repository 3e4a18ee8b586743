/*
 * Turns the Enter key in the surrounding-name panel's input into a search by that actor.
 */
package com.uu.lib.uiactor;

import android.view.KeyEvent;
import android.view.View;

/**
 * 周边名称检索面板的输入框里按了回车：按输入的名称检索
 */
final class NameKeyListener implements View.OnKeyListener {

	private final SearchArroundNameActor actor;

	NameKeyListener(SearchArroundNameActor actor) {
		this.actor = actor;
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		if (keyCode != KeyEvent.KEYCODE_ENTER) {
			return false;
		}
		// Both the down and up events of Enter are consumed, but only the release starts the
		// search, so one press searches once.
		if (event.getAction() == KeyEvent.ACTION_UP) {
			actor.startSearch();
		}
		return true;
	}
}
