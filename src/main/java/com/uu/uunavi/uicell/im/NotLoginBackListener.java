package com.uu.uunavi.uicell.im;

import android.view.View;

/**
 * 未登录页的返回
 */
class NotLoginBackListener implements View.OnClickListener {

	private final CellIMNotLogin activity;

	NotLoginBackListener(CellIMNotLogin activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
