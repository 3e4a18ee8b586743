package com.uu.uunavi.uicell.user;

import com.uu.uunavi.uicell.base.FinishActivityClickListener;

/**
 * 绑定邮箱页标题栏的返回：关闭本页
 */
class BindMailBackClickListener extends FinishActivityClickListener {

	BindMailBackClickListener(CellUserBindMail activity) {
		super(activity);
	}
}
