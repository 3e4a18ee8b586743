package com.uu.uunavi.uicell.groupbuy;

import com.uu.uunavi.uicell.base.FinishActivityClickListener;

/**
 * 分店列表的返回：关闭页面
 */
final class BranchBackClickHandler extends FinishActivityClickListener {

	BranchBackClickHandler(CellGroupBuyingBranchOffices activity) {
		super(activity);
	}
}
