package com.uu.uunavi.uicell;

import android.view.View;

/**
 * 反馈结果页的确定：看完了，关掉本页（本页告诉上一页记录要重新加载）
 */
class ConfirmClickListener implements View.OnClickListener {

	private final CellPlaceAddRslt activity;

	ConfirmClickListener(CellPlaceAddRslt activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.onActivityFinished();
	}
}
