package com.uu.uunavi.uicell.sns;

import android.view.View;

/**
 * The "everyone" row: chooses it (its box checked, the friends box cleared).
 */
class PermissionAllClickListener implements View.OnClickListener {

	private final CellSnsSetPermission activity;

	PermissionAllClickListener(CellSnsSetPermission activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.optionAllBox.setChecked(true);
		activity.optionFriendsBox.setChecked(false);
	}
}
