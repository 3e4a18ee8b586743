/*
 * Opens the nearby-search page for the detail page's place through NearbyClick whenever the bound
 * view is clicked.
 */
package com.uu.uunavi.uicell;

import android.view.View;

/**
 * 地点详情页的周边服务栏（五组）：以这个地点为中心打开周边检索页
 */
final class ServiceClick implements View.OnClickListener {

	private final CellPoiDetail activity;

	ServiceClick(CellPoiDetail activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		NearbyClick.openNearby(activity);
	}
}
