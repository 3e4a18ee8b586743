package com.uu.uunavi.uicell.im;

import android.view.View;

/**
 * 聊天图片的返回
 */
class PhotoBackClickListener implements View.OnClickListener {

	private final CellIMChatPhotoLook activity;

	PhotoBackClickListener(CellIMChatPhotoLook activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
