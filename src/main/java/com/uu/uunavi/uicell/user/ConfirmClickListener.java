/*
 * Passes the tap straight to uploadPortrait on the trimming page, where the upload and its result
 * are handled.
 */
package com.uu.uunavi.uicell.user;

import android.view.View;

/**
 * 修剪头像页的“使用”：上传剪下的头像
 */
class ConfirmClickListener implements View.OnClickListener {

	private final CellModifyMyPortrait activity;

	ConfirmClickListener(CellModifyMyPortrait activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.uploadPortrait();
	}
}
