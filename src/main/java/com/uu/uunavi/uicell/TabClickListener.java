/*
 * Selects the tab whose index equals the clicked view's id, so the two tab views must carry the
 * ids 0 and 1.
 */
package com.uu.uunavi.uicell;

import android.view.View;

/**
 * 公交检索页的“公交线路”“公交站点”标签：标签的 id 就是它的序号（0 线路，1 站点），选中那一栏
 */
final class TabClickListener implements View.OnClickListener {

	private final CellSearchBusViewPager activity;

	TabClickListener(CellSearchBusViewPager activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.selectTab(v.getId());
	}
}
