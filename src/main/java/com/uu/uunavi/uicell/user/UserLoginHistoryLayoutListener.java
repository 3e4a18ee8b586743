/*
 * Hides the account history list when its surrounding layout is clicked.
 */
package com.uu.uunavi.uicell.user;

import android.view.View;

/**
 * 点在帐号列表的空白处：收起列表
 */
class UserLoginHistoryLayoutListener implements View.OnClickListener {

	private final CellUserLogin activity;

	UserLoginHistoryLayoutListener(CellUserLogin activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.hideHistoryList();
	}
}
