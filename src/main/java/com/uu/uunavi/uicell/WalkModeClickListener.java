/*
 * Saves walk_calc under calc_mode in the user settings, then asks the route edit page to refresh.
 */
package com.uu.uunavi.uicell;

import android.view.View;

import com.uu.uunavi.biz.mine.setting.UserSettingManager;

/**
 * 出行方式按钮：步行（记进设置 calc_mode，页面按它重选方式）
 */
class WalkModeClickListener implements View.OnClickListener {

	private final CellRouteEdit edit;

	WalkModeClickListener(CellRouteEdit edit) {
		this.edit = edit;
	}

	@Override
	public void onClick(View v) {
		UserSettingManager.putString("calc_mode", "walk_calc");
		edit.refreshRoute();
	}
}
