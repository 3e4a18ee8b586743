/*
 * Opens the city picker with slot 3 from the profile page. If a picker is already open, it returns
 * to that one rather than opening a second.
 */
package com.uu.uunavi.uicell.user;

import android.content.Intent;
import android.view.View;

import com.uu.uunavi.uicommon.UIActivity;

/**
 * 个人资料页的“家乡”一行：打开选城市的页（设置类型3），选好的城市回到资料页的 onResume（CityManager 的第3格）
 */
class HometownSelectClickListener implements View.OnClickListener {

	private final CellUserDetailInfo activity;

	HometownSelectClickListener(CellUserDetailInfo activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (UIActivity.IsActivityOpened(CellUserBirthPlaceSelect.class)) {
			UIActivity.ExitToActivity(CellUserBirthPlaceSelect.class);
			return;
		}
		Intent intent = new Intent(activity, CellUserBirthPlaceSelect.class);
		intent.putExtra("city_setting_type", (byte) 3);
		activity.startActivity(intent);
	}
}
