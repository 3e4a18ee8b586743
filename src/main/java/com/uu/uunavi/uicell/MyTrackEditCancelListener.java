package com.uu.uunavi.uicell;

import android.view.View;

/**
 * 轨迹改名页的返回：不保存，关闭页面
 */
class MyTrackEditCancelListener implements View.OnClickListener {
	final CellCollectionMyTrackEdit activity;

	MyTrackEditCancelListener(CellCollectionMyTrackEdit activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
