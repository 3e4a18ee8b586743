/*
 * Click handler for the POI detail page that only passes its page to
 * CellPoiDetailInfo.openStoreMarkPoint.
 */
package com.uu.uunavi.uicell;

import android.view.View;

/**
 * 选点详情页的收藏：以点的名称打开标记点编辑页
 */
final class PoiStoreClickListener implements View.OnClickListener {

	private final CellPoiDetailInfo activity;

	PoiStoreClickListener(CellPoiDetailInfo activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		CellPoiDetailInfo.openStoreMarkPoint(activity);
	}
}
