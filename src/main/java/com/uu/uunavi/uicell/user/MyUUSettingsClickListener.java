/*
 * Starts CellAppSetting on top of the my-UU page with a plain intent; it passes no extras and
 * waits for no result.
 */
package com.uu.uunavi.uicell.user;

import android.content.Intent;
import android.view.View;

import com.uu.uunavi.uicell.CellAppSetting;

/**
 * “我的”页右上角的设置：打开软件设置页
 */
class MyUUSettingsClickListener implements View.OnClickListener {

	private final CellUserMyUU activity;

	MyUUSettingsClickListener(CellUserMyUU activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.startActivity(new Intent(activity, CellAppSetting.class));
	}
}
