package com.uu.uunavi.uicell;

import android.view.View;

/**
 * 地点详情页标题栏的返回：关掉这一页
 */
final class TitleBack implements View.OnClickListener {

	private final CellPoiDetail activity;

	TitleBack(CellPoiDetail activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
