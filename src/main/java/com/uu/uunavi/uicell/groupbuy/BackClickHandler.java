package com.uu.uunavi.uicell.groupbuy;

import com.uu.uunavi.uicell.base.FinishActivityClickListener;

/**
 * 搜团购页标题栏的返回
 */
final class BackClickHandler extends FinishActivityClickListener {

	BackClickHandler(CellGroupBuySearchResult activity) {
		super(activity);
	}
}
