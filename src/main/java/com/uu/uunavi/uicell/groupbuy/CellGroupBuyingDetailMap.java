/*
 * Turns a branch into the location extras that CellMoodShowLocation is started with, then lets the
 * parent build the page. On close it returns the branch list's page number as the result.
 */
package com.uu.uunavi.uicell.groupbuy;

import android.content.Intent;
import android.os.Bundle;
import com.uu.engine.user.groupbuy.model.GroupBuyBranch;
import com.uu.engine.user.groupbuy.model.GroupBuyDeal;
import com.uu.uunavi.uicell.aroundThing.mood.CellMoodShowLocation;
import com.uu.uunavi.uicommon.CenterCache;
import java.util.List;

/**
 * 团购分店的位置：分店列表里选的那家（index），没有时为正在看的团购的分店；用位置展示页显示。关闭时带回分店列表的页码
 */
public class CellGroupBuyingDetailMap extends CellMoodShowLocation {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// For example, index 2 with 5 cached shops picks shops[2]. Index -1 (no extra) or 7 falls
		// back to the current deal's branch.
		GroupBuyBranch branch = null;
		List shops = CenterCache.getShopList();
		int index = getIntent().getIntExtra("index", -1);
		if (shops != null && index >= 0 && index < shops.size()) {
			branch = (GroupBuyBranch) shops.get(index);
		} else if (GroupBuyDeal.getCurrent() != null) {
			branch = GroupBuyDeal.getCurrent().getBranch();
		}
		// Without a branch or a location, no extras are added, and the parent sees whatever the
		// intent already carried.
		if (branch != null && branch.getLocation() != null) {
			Intent intent = getIntent();
			intent.putExtra("LocationLon", branch.getLocation().getLongitude());
			intent.putExtra("LocationLat", branch.getLocation().getLatitude());
			intent.putExtra("LocationAddress", branch.getAddress());
			intent.putExtra("locationName", branch.getName());
		}
		// Runs after the extras are written, so they are already in the intent when the parent
		// creates its page.
		super.onCreate(savedInstanceState);
	}

	@Override
	public void finish() {
		Intent result = new Intent();
		// The incoming pageNo, or 0 if absent, is sent back with RESULT_OK on each call to finish.
		result.putExtra("pageNo", getIntent().getIntExtra("pageNo", 0));
		setResult(RESULT_OK, result);
		super.finish();
	}
}
