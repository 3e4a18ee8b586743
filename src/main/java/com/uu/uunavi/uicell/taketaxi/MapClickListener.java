package com.uu.uunavi.uicell.taketaxi;

import android.view.View;

/**
 * 标题栏的返回
 */
final class MapClickListener implements View.OnClickListener {

	private final CellTakeTaxiHistoryOrder activity;

	MapClickListener(CellTakeTaxiHistoryOrder activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
