/*
 * Touch listener on the search box. When the finger is lifted, it sets the search tile image
 * according to whether the trimmed text is non-empty.
 */
package com.uu.lib.uiactor;

import android.view.MotionEvent;
import android.view.View;

/**
 * 按到输入框：输入框里有字时显示“搜索”按钮
 */
class EditTouchListener implements View.OnTouchListener {

	private final SearchNameView view;

	EditTouchListener(SearchNameView view) {
		this.view = view;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			view.setSearchTileImage(view.searchEdit.getText().toString().trim().length() > 0);
		}
		// Returns false so the box still receives the touch and handles focus and cursor placement
		// itself.
		return false;
	}
}
