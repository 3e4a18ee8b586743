package com.uu.uunavi.uicell.user;

import com.uu.uunavi.uicell.base.FinishActivityClickListener;

/**
 * 找回密码页的关闭按钮：不管网页走到哪一步，关闭本页
 */
class ForgetPasswordCloseListener extends FinishActivityClickListener {

	ForgetPasswordCloseListener(CellUserForgetPassword activity) {
		super(activity);
	}
}
