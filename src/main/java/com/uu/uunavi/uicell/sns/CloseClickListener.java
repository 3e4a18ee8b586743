package com.uu.uunavi.uicell.sns;

import android.view.View;

/**
 * 编辑图片页标题栏的关闭：回到发表页（已选的图片照现在的留着）
 */
class CloseClickListener implements View.OnClickListener {

	private final CellSnsEditPhoto activity;

	CloseClickListener(CellSnsEditPhoto activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
