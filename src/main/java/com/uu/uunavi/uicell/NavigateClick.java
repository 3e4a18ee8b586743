/*
 * Marks the detail page as navigated, then passes the place from RouteClick.place to
 * dealSetStartOrDestPoint with true and Boolean.TRUE.
 */
package com.uu.uunavi.uicell;

import android.view.View;

/**
 * 地点详情页的导航按钮：把这个地点设为终点并要导航，去路线编辑页
 */
final class NavigateClick implements View.OnClickListener {

	private final CellPoiDetail activity;

	NavigateClick(CellPoiDetail activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.hasNavigated = true;
		activity.dealSetStartOrDestPoint(true, Boolean.TRUE, RouteClick.place(activity));
	}
}
