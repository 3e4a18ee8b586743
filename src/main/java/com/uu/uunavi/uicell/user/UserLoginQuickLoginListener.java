/*
 * Hides the history list, then opens the verification-code login page with
 * REQUEST_CODE_QUICK_LOGIN, so that its result returns to the login page's onActivityResult.
 */
package com.uu.uunavi.uicell.user;

import android.content.Intent;
import android.view.View;

import com.uu.uunavi.ui.VerificationCodeLoginActivity;

/**
 * 登录页的“快速登录”：打开用手机验证码登录的页面，登录成功后回到登录页的 onActivityResult
 */
class UserLoginQuickLoginListener implements View.OnClickListener {

	private final CellUserLogin activity;

	UserLoginQuickLoginListener(CellUserLogin activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.hideHistoryList();
		activity.startActivityForResult(new Intent(activity, VerificationCodeLoginActivity.class),
				CellUserLogin.REQUEST_CODE_QUICK_LOGIN);
	}
}
