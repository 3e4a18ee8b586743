package com.uu.uunavi.uicell.groupbuy;

import com.uu.uunavi.uicell.base.FinishActivityClickListener;

/**
 * 附近团购页的返回：关闭页面
 */
final class NearSearchBackClickListener extends FinishActivityClickListener {

	NearSearchBackClickListener(CellGroupBuyingNearSearch activity) {
		super(activity);
	}
}
