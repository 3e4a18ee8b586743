package com.uu.uunavi.uicell;

import android.view.View;

/**
 * 公交检索页导航条的返回：关掉这一页
 */
final class PrevButtonListener implements View.OnClickListener {

	private final CellSearchBusViewPager activity;

	PrevButtonListener(CellSearchBusViewPager activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
