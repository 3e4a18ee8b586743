/*
 * Exits to the page under the login page in UIActivity.activityList, or to CellFU1 when only one
 * page is open.
 */
package com.uu.uunavi.uicell.user;

import android.view.View;

import com.uu.uunavi.uicommon.ActivityStack;
import com.uu.uunavi.uicommon.UIActivity;

/**
 * 标题栏的返回：与返回键一样，回到登录页之前的页面
 */
class UserLoginReturnListener implements View.OnClickListener {

	private final CellUserLogin activity;

	UserLoginReturnListener(CellUserLogin activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		UIActivity.ExitToActivity(ActivityStack.getLastActivityClass());
	}
}
