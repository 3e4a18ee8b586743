package com.uu.uunavi.uicell.user;

import android.view.View;

/**
 * 个人资料页点头像：从相册选一张图片换头像（选好后修剪、上传）
 */
class AnswerAvatarClickListener implements View.OnClickListener {

	private final CellUserDetailInfo activity;

	AnswerAvatarClickListener(CellUserDetailInfo activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.openPhotoPicker();
	}
}
