/*
 * Reloads the current result page. A currentPage of 0 or less asks for page 1, while 3 asks for
 * page 3.
 */
package com.uu.uunavi.uicell;

import android.view.View;

/**
 * 名称检索结果的刷新键：重新检索当前这一页
 */
final class RefreshButtonClickListener implements View.OnClickListener {

	private final CellSearchNameResult activity;

	RefreshButtonClickListener(CellSearchNameResult activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.requestPoiPage(activity.currentPage > 0 ? activity.currentPage : 1);
	}
}
