/*
 * Serves two actors. As a key listener on a name-search input it searches on Enter. As a dialog
 * cancel listener it stops a bus route search. Which callback can run depends on the constructor,
 * because the other target stays null.
 */
package com.uu.lib.uiactor;

import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;

/**
 * 输入框里按了回车：收起键盘，按输入的文字检索。
 * 公交线路检索栏的等待框被取消：停下这次检索
 */
class CancelListener implements View.OnKeyListener, DialogInterface.OnCancelListener {

	private final SearchNameActor actor;

	private final SearchBusRouteActor routeActor;

	CancelListener(SearchNameActor actor) {
		this.actor = actor;
		this.routeActor = null;
	}

	CancelListener(SearchBusRouteActor routeActor) {
		this.actor = null;
		this.routeActor = routeActor;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		routeActor.cancelSearch();
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		if (keyCode != KeyEvent.KEYCODE_ENTER) {
			return false;
		}
		// Both the down and up events of Enter are consumed, but only the up event searches, so
		// one key press starts one search.
		if (event.getAction() == KeyEvent.ACTION_UP) {
			actor.hideKeyboard();
			actor.searchFromInput();
		}
		return true;
	}
}
