/*
 * The confirm button closes the result page through onActivityFinished rather than calling finish
 * directly.
 */
package com.uu.uunavi.uicell;

import android.view.View;

/**
 * 反馈结果页的确定：看完了，关掉本页（本页告诉上一页记录要重新加载）
 */
class ModifyRsltRightListener implements View.OnClickListener {

	private final CellPlaceModifyRslt activity;

	ModifyRsltRightListener(CellPlaceModifyRslt activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.onActivityFinished();
	}
}
