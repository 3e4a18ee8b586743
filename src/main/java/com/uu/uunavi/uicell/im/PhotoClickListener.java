package com.uu.uunavi.uicell.im;

import android.view.View;

/**
 * 聊天图片：点一下图片关掉看图
 */
class PhotoClickListener implements View.OnClickListener {

	private final CellIMChatPhotoLook activity;

	PhotoClickListener(CellIMChatPhotoLook activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
