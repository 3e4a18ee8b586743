/*
 * Click handler for the group-buy entry. All work is passed to the activity's initLocation.
 */
package com.uu.uunavi.uicell;

import android.view.View;

/**
 * 周边页的“团购”：先确定所在城市，再取这个城市的团购
 */
final class ArroundGroupBuyClickListener implements View.OnClickListener {

	private final CellSearchArround activity;

	ArroundGroupBuyClickListener(CellSearchArround activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.initLocation();
	}
}
