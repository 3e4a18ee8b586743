/*
 * On cancel, clears the dialogShowing flag and hides the loading view. The request already sent is
 * not stopped here.
 */
package com.uu.uunavi.uicell.im;

import android.content.DialogInterface;

/**
 * 取消“正在加载”：不再等这次的结果，收起加载状态
 */
class AroundPeopleCancelListener implements DialogInterface.OnCancelListener {

	private final CellIMAroundPeople activity;

	AroundPeopleCancelListener(CellIMAroundPeople activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		activity.dialogShowing = false;
		activity.hideLoading();
	}
}
