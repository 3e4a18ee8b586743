/*
 * Adds nothing to BranchDealsClickListener; it only narrows the constructor's activity type to the
 * near-search page.
 */
package com.uu.uunavi.uicell.groupbuy;

import com.uu.engine.user.groupbuy.model.GroupBuyBranch;

/**
 * 附近团购的分店行里的“查看本店所有团购”：同搜索结果页的
 */
final class NearSearchBranchDealsClickListener extends BranchDealsClickListener {

	NearSearchBranchDealsClickListener(CellGroupBuyingNearSearch activity, GroupBuyBranch branch) {
		super(activity, branch);
	}
}
