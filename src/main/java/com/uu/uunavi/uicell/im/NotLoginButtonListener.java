/*
 * The login button opens CellUserLogin for a result under request code 10086, which the page's
 * onActivityResult must match to act on the login.
 */
package com.uu.uunavi.uicell.im;

import android.content.Intent;
import android.view.View;

import com.uu.uunavi.uicell.user.CellUserLogin;

/**
 * 未登录页的“登录”：打开登录页，登录成功（请求码10086）时本页关掉
 */
class NotLoginButtonListener implements View.OnClickListener {

	private final CellIMNotLogin activity;

	NotLoginButtonListener(CellIMNotLogin activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.startActivityForResult(new Intent(activity, CellUserLogin.class), 10086);
	}
}
