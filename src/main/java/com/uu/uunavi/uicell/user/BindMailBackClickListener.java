package com.uu.uunavi.uicell.user;

import android.view.View;

/**
 * 绑定邮箱页标题栏的返回：关闭本页
 */
class BindMailBackClickListener implements View.OnClickListener {

	private final CellUserBindMail activity;

	BindMailBackClickListener(CellUserBindMail activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
