package com.uu.uunavi.uicell;

import android.view.View;

/**
 * 地点报错页的返回：关闭本页
 */
class BackListener implements View.OnClickListener {

	private final CellPlaceError activity;

	BackListener(CellPlaceError activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
