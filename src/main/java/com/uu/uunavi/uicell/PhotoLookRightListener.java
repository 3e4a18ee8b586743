/*
 * Closes the photo viewer with RESULT_OK; setResult comes before finish so the caller receives it.
 */
package com.uu.uunavi.uicell;

import android.app.Activity;
import android.view.View;

/**
 * 看图片页标题栏右边的按钮：看好了，关闭本页（结果为OK）
 */
class PhotoLookRightListener implements View.OnClickListener {

	private final CellPlacePhotoLook activity;

	PhotoLookRightListener(CellPlacePhotoLook activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.setResult(Activity.RESULT_OK);
		activity.finish();
	}
}
