/*
 * Publishes the whole result list to CenterCache, then opens CellGroupBuyingDetailMap at index 0,
 * since that page looks up its branch there by index. An empty list does nothing.
 */
package com.uu.uunavi.uicell.groupbuy;

import android.content.Intent;
import android.view.View;

import com.uu.uunavi.uicommon.CenterCache;

/**
 * 标题栏右边的地图键：在地图上看这页的第一家分店（分店列表交给地图页）
 */
final class MapClickListener implements View.OnClickListener {

	private final CellGroupBuySearchResult activity;

	MapClickListener(CellGroupBuySearchResult activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.resultList.isEmpty()) {
			return;
		}
		CenterCache.setShopList(activity.resultList);
		Intent intent = new Intent(activity, CellGroupBuyingDetailMap.class);
		intent.putExtra("index", 0);
		intent.putExtra("pageNo", activity.pageNo);
		activity.startActivity(intent);
	}
}
