/*
 * Opens the activity's photo picker through openPhotoPicker when the view is clicked.
 */
package com.uu.uunavi.uicell.user;

import android.view.View;

/**
 * 个人资料页换头像的操作：从相册选一张图片（选好后修剪、上传）
 */
class PhotoPickerClickListener implements View.OnClickListener {

	private final CellUserDetailInfo activity;

	PhotoPickerClickListener(CellUserDetailInfo activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.openPhotoPicker();
	}
}
