/*
 * Back button of the correction result page. It calls the page's onActivityFinished instead of
 * finish.
 */
package com.uu.uunavi.uicell;

import android.view.View;

/**
 * 纠错结果页的返回
 */
class RecoveryBackListener implements View.OnClickListener {

	private final CellPlaceRecoveryRslt rslt;

	RecoveryBackListener(CellPlaceRecoveryRslt rslt) {
		this.rslt = rslt;
	}

	@Override
	public void onClick(View v) {
		rslt.onActivityFinished();
	}
}
