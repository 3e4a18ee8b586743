/*
 * Turns Enter in an input into a search, by the SearchArroundActor when one was given and by the
 * SearchNameView otherwise.
 */
package com.uu.lib.uiactor;

import android.view.KeyEvent;
import android.view.View;

/**
 * 输入框里按了回车：收起键盘，按输入的文字搜索（按名称搜索视图，或周边页）
 */
class SearchKeyListener implements View.OnKeyListener {

	private final SearchNameView view;

	private final SearchArroundActor arroundActor;

	SearchKeyListener(SearchNameView view) {
		this.view = view;
		this.arroundActor = null;
	}

	SearchKeyListener(SearchArroundActor arroundActor) {
		this.view = null;
		this.arroundActor = arroundActor;
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		// Other keys return false, so normal typing and editing continue.
		if (keyCode != KeyEvent.KEYCODE_ENTER) {
			return false;
		}
		// Both the down and up events of Enter are consumed, so neither reaches the input's
		// default handling, but only the release searches, once per press.
		if (event.getAction() == KeyEvent.ACTION_UP && arroundActor != null) {
			arroundActor.hideKeyboard();
			arroundActor.searchByInput();
		} else if (event.getAction() == KeyEvent.ACTION_UP) {
			view.hideKeyboard();
			view.searchEditText();
		}
		return true;
	}
}
