/*
 * Hides the result panel with GONE, so it takes no space, and then hides the keyboard.
 */
package com.uu.uunavi.uicell;

import android.view.View;

/**
 * 点了城市结果面板的空白处：收起面板与输入法
 */
final class CityResultCloseListener implements View.OnClickListener {

	private final CellSearchBusCitySetting activity;

	CityResultCloseListener(CellSearchBusCitySetting activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.resultLayout.setVisibility(View.GONE);
		activity.hideSoftInput();
	}
}
