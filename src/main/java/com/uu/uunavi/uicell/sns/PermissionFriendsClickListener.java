package com.uu.uunavi.uicell.sns;

import android.view.View;

/**
 * The "friends only" row: chooses it (its box checked, the everyone box cleared).
 */
class PermissionFriendsClickListener implements View.OnClickListener {

	private final CellSnsSetPermission activity;

	PermissionFriendsClickListener(CellSnsSetPermission activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.optionFriendsBox.setChecked(true);
		activity.optionAllBox.setChecked(false);
	}
}
