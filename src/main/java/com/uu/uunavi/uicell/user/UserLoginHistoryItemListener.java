/*
 * When a past account is picked, fills its name into the account box with the caret at the end,
 * clears the password box and hides the list.
 */
package com.uu.uunavi.uicell.user;

import android.view.View;
import android.widget.AdapterView;

/**
 * 选中登录过的帐号：填入帐号框，清空密码，收起列表
 */
class UserLoginHistoryItemListener implements AdapterView.OnItemClickListener {

	private final CellUserLogin activity;

	UserLoginHistoryItemListener(CellUserLogin activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// A position outside historyNames changes no input. The list is hidden in either case.
		if (position >= 0 && position < activity.historyNames.size()) {
			String name = (String) activity.historyNames.get(position);
			activity.accountInput.setText(name);
			activity.accountInput.setSelection(name.length());
			activity.passwordInput.setText("");
		}
		activity.hideHistoryList();
	}
}
