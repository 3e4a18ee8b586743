package com.uu.uunavi.uicell.groupbuy;

import android.view.View;

/**
 * 分店列表的返回：关闭页面
 */
final class BranchBackClickHandler implements View.OnClickListener {

	private final CellGroupBuyingBranchOffices activity;

	BranchBackClickHandler(CellGroupBuyingBranchOffices activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
