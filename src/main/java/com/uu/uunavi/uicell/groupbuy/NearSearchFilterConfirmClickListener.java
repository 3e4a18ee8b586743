/*
 * Closes the filter panel. When a search query exists, it writes the chosen price range and the
 * no-reservation flag into it and searches again from page one.
 */
package com.uu.uunavi.uicell.groupbuy;

import android.view.View;

/**
 * 筛选面板的“确定”：收起面板，按选好的价格与是否免预约从第一页重新检索
 */
final class NearSearchFilterConfirmClickListener implements View.OnClickListener {

	private final CellGroupBuyingNearSearch activity;

	NearSearchFilterConfirmClickListener(CellGroupBuyingNearSearch activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// The panel closes first, so it goes away even when there is no query to search with.
		activity.closeFilterPanel();
		if (activity.searchQuery == null) {
			return;
		}
		activity.searchQuery.setPriceRange(activity.minPrice, activity.maxPrice);
		activity.searchQuery.setNoReservationOnly(activity.appliedChecked);
		// Paging is reset before the search is sent, so the new results start from the first page.
		activity.resetPaging();
		activity.showLoadingDialog();
		activity.dataManager.search(activity.searchQuery);
	}
}
