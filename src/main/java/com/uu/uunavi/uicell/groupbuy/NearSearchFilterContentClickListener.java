/*
 * Keeps the filter panel shown when its empty content area is tapped.
 */
package com.uu.uunavi.uicell.groupbuy;

import android.view.View;

/**
 * 筛选面板的内容区：点在按钮之间的空白处时不做任何事，面板留着（点击不落到面板下面的列表上）
 */
final class NearSearchFilterContentClickListener implements View.OnClickListener {

	private final CellGroupBuyingNearSearch activity;

	NearSearchFilterContentClickListener(CellGroupBuyingNearSearch activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// On an open panel, setting it visible changes nothing. What matters is that the listener
		// takes the click, so the list beneath never receives it.
		activity.filterPanel.setVisibility(View.VISIBLE);
	}
}
