package com.uu.uunavi.uicell.user;

import android.view.View;

/**
 * 看头像页的关闭：关闭本页
 */
class HeadPhotoCloseListener implements View.OnClickListener {

	private final CellUserHeadPhotoCheck activity;

	HeadPhotoCloseListener(CellUserHeadPhotoCheck activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
