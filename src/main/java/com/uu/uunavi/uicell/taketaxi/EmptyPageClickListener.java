/*
 * Checks the login state on every tap. When logged out, it opens the login screen and leaves the
 * list as it is; otherwise it sets currentPage back to 1 before loadFirstPage runs.
 */
package com.uu.uunavi.uicell.taketaxi;

import android.content.Intent;
import android.view.View;

import com.uu.engine.user.account.AccountManager;
import com.uu.uunavi.uicell.user.CellUserLogin;

/**
 * 空页的按钮：没登录时去登录，登录了就再取一次记录
 */
final class EmptyPageClickListener implements View.OnClickListener {

	private final CellTakeTaxiHistoryOrder activity;

	EmptyPageClickListener(CellTakeTaxiHistoryOrder activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (AccountManager.getInstance().getLoginState() == AccountManager.STATE_LOGGED_OUT) {
			activity.startActivity(new Intent(activity, CellUserLogin.class));
			return;
		}
		activity.currentPage = 1;
		activity.loadFirstPage();
	}
}
