package com.uu.uunavi.uicell.im;

import android.view.View;

/**
 * 标题栏的返回：关闭页面
 */
class BackClickListener2 implements View.OnClickListener {

	private final CellIMSendFriendNotLogin activity;

	BackClickListener2(CellIMSendFriendNotLogin activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
