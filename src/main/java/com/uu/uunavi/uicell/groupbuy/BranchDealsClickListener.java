/*
 * Puts the row's branch into ShopInfoCache before starting CellGroupBuyingTypeResult, which reads
 * it back in onCreate. That page therefore lists the deals this branch object already holds, and
 * no new request is made.
 */
package com.uu.uunavi.uicell.groupbuy;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.uu.engine.user.groupbuy.model.GroupBuyBranch;
import com.uu.uunavi.uicommon.ShopInfoCache;

/**
 * 分店行里的“查看本店所有团购”：列出这家店的团购
 */
class BranchDealsClickListener implements View.OnClickListener {

	private final Activity activity;

	private final GroupBuyBranch branch;

	BranchDealsClickListener(Activity activity, GroupBuyBranch branch) {
		this.activity = activity;
		this.branch = branch;
	}

	@Override
	public void onClick(View v) {
		ShopInfoCache.setShopInfo(branch);
		Intent intent = new Intent(activity, CellGroupBuyingTypeResult.class);
		intent.putExtra("totalPageNum", 1);
		activity.startActivity(intent);
	}
}
