/*
 * Hides the history list, then opens the register page with REQUEST_CODE_REGISTER, so that its
 * result returns to the login page's onActivityResult.
 */
package com.uu.uunavi.uicell.user;

import android.content.Intent;
import android.view.View;

import com.uu.uunavi.ui.RegisterActivity;

/**
 * 登录页的“注册”：打开注册页，注册好的账号（uucode）回到登录页的 onActivityResult
 */
class UserLoginRegisterListener implements View.OnClickListener {

	private final CellUserLogin activity;

	UserLoginRegisterListener(CellUserLogin activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.hideHistoryList();
		activity.startActivityForResult(new Intent(activity, RegisterActivity.class),
				CellUserLogin.REQUEST_CODE_REGISTER);
	}
}
