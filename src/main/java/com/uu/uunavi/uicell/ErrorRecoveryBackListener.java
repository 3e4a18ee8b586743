package com.uu.uunavi.uicell;

import android.view.View;

/**
 * 纠错菜单的返回
 */
class ErrorRecoveryBackListener implements View.OnClickListener {

	private final CellPlaceErrorRecovery activity;

	ErrorRecoveryBackListener(CellPlaceErrorRecovery activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
