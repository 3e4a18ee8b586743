package com.uu.uunavi.uicell.user;

import android.view.View;

/**
 * 看相册图片页的返回：关闭本页
 */
class PhotoLookBackListener implements View.OnClickListener {

	private final CellUserDetailPhotoLook activity;

	PhotoLookBackListener(CellUserDetailPhotoLook activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
