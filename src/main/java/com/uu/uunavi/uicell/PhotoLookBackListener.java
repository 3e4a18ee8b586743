package com.uu.uunavi.uicell;

import android.view.View;

/**
 * 看图片页的返回：关闭本页
 */
class PhotoLookBackListener implements View.OnClickListener {

	private final CellPlacePhotoLook activity;

	PhotoLookBackListener(CellPlacePhotoLook activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
