package com.uu.uunavi.uicell.user;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 开始输入密码时收起帐号列表
 */
class UserLoginPasswordWatcher implements TextWatcher {

	private final CellUserLogin activity;

	UserLoginPasswordWatcher(CellUserLogin activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		if (activity.historyShown) {
			activity.hideHistoryList();
		}
	}
}
