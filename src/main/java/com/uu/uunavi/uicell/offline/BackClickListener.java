package com.uu.uunavi.uicell.offline;

import android.view.View;

/**
 * 离线地图页的返回键
 */
class BackClickListener implements View.OnClickListener {
	final CellMapOfflineViewPager activity;

	BackClickListener(CellMapOfflineViewPager activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
