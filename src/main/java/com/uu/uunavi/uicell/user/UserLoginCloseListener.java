package com.uu.uunavi.uicell.user;

import com.uu.uunavi.uicell.base.FinishActivityClickListener;

/**
 * 登录页的关闭按钮：不登录，关闭登录页
 */
class UserLoginCloseListener extends FinishActivityClickListener {

	UserLoginCloseListener(CellUserLogin activity) {
		super(activity);
	}
}
