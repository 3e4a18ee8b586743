/*
 * Map button of the preference page. Settings are saved before UIActivity.ExitToActivity jumps to
 * ActivityStack's home activity class, so edits are written before the page is left.
 */
package com.uu.uunavi.uicell;

import android.view.View;

import com.uu.uunavi.uicommon.ActivityStack;
import com.uu.uunavi.uicommon.UIActivity;

/**
 * 偏好设置页标题栏的地图键：保存设置后回到主地图页
 */
class PreferenceLocateClickListener implements View.OnClickListener {
	final CellPreferenceSetting activity;

	PreferenceLocateClickListener(CellPreferenceSetting activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.saveSettings();
		UIActivity.ExitToActivity(ActivityStack.getHomeActivityClass());
	}
}
