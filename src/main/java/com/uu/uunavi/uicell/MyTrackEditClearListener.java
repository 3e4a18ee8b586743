/*
 * Clears the track rename box; saving an empty name is then refused by the save button.
 */
package com.uu.uunavi.uicell;

import android.view.View;

/**
 * 轨迹改名页的清除键：清空输入框
 */
class MyTrackEditClearListener implements View.OnClickListener {
	final CellCollectionMyTrackEdit activity;

	MyTrackEditClearListener(CellCollectionMyTrackEdit activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.nameInput.setText("");
	}
}
