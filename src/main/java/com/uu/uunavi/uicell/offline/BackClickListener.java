package com.uu.uunavi.uicell.offline;

import com.uu.uunavi.uicell.base.FinishActivityClickListener;

/**
 * 离线地图页的返回键
 */
class BackClickListener extends FinishActivityClickListener {

	BackClickListener(CellMapOfflineViewPager activity) {
		super(activity);
	}
}
