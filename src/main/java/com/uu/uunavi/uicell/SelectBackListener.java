package com.uu.uunavi.uicell;

import android.view.View;

/**
 * 查看地图选位置页的返回：不带结果关闭
 */
class SelectBackListener implements View.OnClickListener {

	private final CellPlaceSelectView activity;

	SelectBackListener(CellPlaceSelectView activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
