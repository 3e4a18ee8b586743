/*
 * Closes the menu when the mask under it is tapped, using the same shared closeMenu step as the
 * menu item listeners.
 */
package com.uu.uunavi.uicell.groupbuy;

import android.view.View;

/**
 * 点菜单下面的遮罩：收起菜单
 */
final class NearSearchMaskClickListener implements View.OnClickListener {

	private final CellGroupBuyingNearSearch activity;

	NearSearchMaskClickListener(CellGroupBuyingNearSearch activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		NearSearchPrimaryItemClickListener.closeMenu(activity);
	}
}
