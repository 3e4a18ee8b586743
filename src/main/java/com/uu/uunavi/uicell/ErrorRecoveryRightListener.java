/*
 * Starts the feedback history page on top of the error recovery menu, passing no extras.
 */
package com.uu.uunavi.uicell;

import android.content.Intent;
import android.view.View;

/**
 * 纠错菜单的右键：打开本机的反馈记录
 */
class ErrorRecoveryRightListener implements View.OnClickListener {

	private final CellPlaceErrorRecovery activity;

	ErrorRecoveryRightListener(CellPlaceErrorRecovery activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.startActivity(new Intent(activity, CellPlaceErrorHistory.class));
	}
}
