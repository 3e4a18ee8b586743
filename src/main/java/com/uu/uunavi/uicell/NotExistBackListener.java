package com.uu.uunavi.uicell;

import android.view.View;

/**
 * 地点不存在页的返回：关闭本页
 */
class NotExistBackListener implements View.OnClickListener {

	private final CellPlaceNotExist activity;

	NotExistBackListener(CellPlaceNotExist activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
