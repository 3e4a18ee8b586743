/*
 * Opens the branch map page with the tapped branch's index and the page number currently shown.
 */
package com.uu.uunavi.uicell.groupbuy;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

/**
 * 分店列表里点了一家：在地图上看这家分店（地图页返回当前页码）
 */
final class BranchItemClickListener implements AdapterView.OnItemClickListener {

	private final CellGroupBuyingBranchOffices activity;

	BranchItemClickListener(CellGroupBuyingBranchOffices activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// List positions count the header rows. For example, with one header, tapping position 3
		// gives branch 2, and tapping the header gives -1, which is ignored.
		int index = position - activity.listView.getHeaderViewsCount();
		if (activity.branchList == null || index < 0 || index >= activity.branchList.size()) {
			return;
		}
		Intent intent = new Intent(activity, CellGroupBuyingDetailMap.class);
		intent.putExtra("index", index);
		intent.putExtra("pageNo", activity.pageNo);
		activity.launchActivity(intent);
	}
}
