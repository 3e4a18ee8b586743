/*
 * Opens CellGroupBuyingDetailMap at index 0 with the current page number. It does nothing while
 * the branch list is null or empty. The map page takes the branch from CenterCache.
 */
package com.uu.uunavi.uicell.groupbuy;

import android.content.Intent;
import android.view.View;

/**
 * 分店列表标题栏的地图键：在地图上看这一页的第一家分店（地图页返回当前页码）
 */
final class BranchMapClickListener implements View.OnClickListener {

	private final CellGroupBuyingBranchOffices activity;

	BranchMapClickListener(CellGroupBuyingBranchOffices activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.branchList == null || activity.branchList.isEmpty()) {
			return;
		}
		Intent intent = new Intent(activity, CellGroupBuyingDetailMap.class);
		intent.putExtra("index", 0);
		intent.putExtra("pageNo", activity.pageNo);
		activity.launchActivity(intent);
	}
}
