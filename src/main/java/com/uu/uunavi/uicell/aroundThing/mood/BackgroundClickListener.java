package com.uu.uunavi.uicell.aroundThing.mood;

import android.view.View;

/**
 * A tap on the page's background closes the menu and the keyboard.
 */
final class BackgroundClickListener implements View.OnClickListener {

	private final CellMoodDetial page;

	BackgroundClickListener(CellMoodDetial page) {
		this.page = page;
	}

	@Override
	public void onClick(View view) {
		page.menuPanel.setVisibility(View.GONE);
		page.hideKeyboard();
	}
}
