package com.uu.uunavi.uicell.sns;

import android.view.View;

/**
 * The title bar's back: closes the page without a choice.
 */
class PermissionBackClickListener implements View.OnClickListener {

	private final CellSnsSetPermission activity;

	PermissionBackClickListener(CellSnsSetPermission activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.onBackRequested();
		activity.finish();
	}
}
