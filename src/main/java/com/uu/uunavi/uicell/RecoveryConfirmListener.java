/*
 * Opens CellPlaceUpdateRecoveryInfo with the page's ugcInfo in the ugcInfo extra. The page is
 * started for a result with request code 0, so this page gets a callback when editing ends.
 */
package com.uu.uunavi.uicell;

import android.content.Intent;
import android.view.View;

/**
 * 纠错结果页的右键：打开纠错页修改这条纠错，改完回来重新读记录
 */
class RecoveryConfirmListener implements View.OnClickListener {

	private final CellPlaceRecoveryRslt rslt;

	RecoveryConfirmListener(CellPlaceRecoveryRslt rslt) {
		this.rslt = rslt;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(rslt, CellPlaceUpdateRecoveryInfo.class);
		intent.putExtra("ugcInfo", rslt.ugcInfo);
		rslt.startActivityForResult(intent, 0);
	}
}
