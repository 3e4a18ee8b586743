/*
 * Back button of the input search mode. Restoring the around home view is left to the activity's
 * backToHome.
 */
package com.uu.uunavi.uicell;

import android.view.View;

/**
 * 输入检索时的返回：回到周边首页
 */
final class ArroundSearchBackClickListener implements View.OnClickListener {

	private final CellSearchArround activity;

	ArroundSearchBackClickListener(CellSearchArround activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.backToHome();
	}
}
