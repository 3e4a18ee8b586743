/*
 * Hides the account history list after any change to the password text while the list is shown.
 */
package com.uu.uunavi.uicell.user;

import android.text.Editable;

import com.uu.uunavi.uicell.base.AfterTextWatcher;

/**
 * 开始输入密码时收起帐号列表
 */
class UserLoginPasswordWatcher extends AfterTextWatcher {

	private final CellUserLogin activity;

	UserLoginPasswordWatcher(CellUserLogin activity) {
		this.activity = activity;
	}

	@Override
	public void afterTextChanged(Editable s) {
		if (activity.historyShown) {
			activity.hideHistoryList();
		}
	}
}
