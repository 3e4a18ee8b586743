package com.uu.uunavi.uicell.sns;

import android.view.View;

/**
 * 修剪背景图页的返回：不换背景，关闭本页
 */
class ClipClickListener implements View.OnClickListener {

	private final SnsModifyBackgroundActivity activity;

	ClipClickListener(SnsModifyBackgroundActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
