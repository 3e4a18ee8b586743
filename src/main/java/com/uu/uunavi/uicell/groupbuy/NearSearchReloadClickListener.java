/*
 * Hides the reload view and sends the current search query again from the first page, showing the
 * loading dialog while it runs.
 */
package com.uu.uunavi.uicell.groupbuy;

import android.view.View;

/**
 * 没取到团购时的“重新加载”：从第一页重新检索
 */
final class NearSearchReloadClickListener implements View.OnClickListener {

	private final CellGroupBuyingNearSearch activity;

	NearSearchReloadClickListener(CellGroupBuyingNearSearch activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Without a query nothing changes, and the reload view stays visible.
		if (activity.searchQuery == null) {
			return;
		}
		activity.reloadLayout.setVisibility(View.GONE);
		activity.resetPaging();
		activity.showLoadingDialog();
		activity.dataManager.search(activity.searchQuery);
	}
}
