/*
 * Closes the page without writing to QueryStore, so whatever query was stored before stays in
 * effect.
 */
package com.uu.uunavi.uicell;

import android.view.View;

/**
 * 城市选择页的返回：不换城市，关掉这一页
 */
final class CitySettingBackListener implements View.OnClickListener {

	private final CellSearchBusCitySetting activity;

	CitySettingBackListener(CellSearchBusCitySetting activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.hideSoftInput();
		activity.finish();
	}
}
