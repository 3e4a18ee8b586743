/*
 * Toggles the login history list. It hides the list when it is shown, and shows it only when at
 * least one past account exists.
 */
package com.uu.uunavi.uicell.user;

import android.view.View;

/**
 * 帐号框右侧的下拉按钮：有登录过的帐号时展开或收起帐号列表
 */
class UserLoginDropdownListener implements View.OnClickListener {

	private final CellUserLogin activity;

	UserLoginDropdownListener(CellUserLogin activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.historyShown) {
			activity.hideHistoryList();
		} else if (activity.historyCount > 0) {
			activity.showHistoryList();
		}
	}
}
