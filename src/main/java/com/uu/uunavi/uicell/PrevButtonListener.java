package com.uu.uunavi.uicell;

import com.uu.uunavi.uicell.base.FinishActivityClickListener;

/**
 * 公交检索页导航条的返回：关掉这一页
 */
final class PrevButtonListener extends FinishActivityClickListener {

	PrevButtonListener(CellSearchBusViewPager activity) {
		super(activity);
	}
}
