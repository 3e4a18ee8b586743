/*
 * The Enter key in the bus-route box starts a search. Only the key-up Enter is consumed; key-down
 * Enter and all other keys pass through.
 */
package com.uu.uunavi.uicell;

import android.view.KeyEvent;
import android.view.View;

/**
 * 公交线路输入框里按回车：按输入的线路名检索
 */
final class SearchKeyListener implements View.OnKeyListener {

	private final CellSearchBusRoute activity;

	SearchKeyListener(CellSearchBusRoute activity) {
		this.activity = activity;
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
			activity.hideKeyboard();
			activity.startSearch();
			return true;
		}
		return false;
	}
}
