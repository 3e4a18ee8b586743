/*
 * Title-bar back button of the preference page. It saves the settings first and then finishes the
 * page, so leaving this way keeps the changes.
 */
package com.uu.uunavi.uicell;

import android.view.View;

/**
 * 偏好设置页的返回键：和按返回键一样，保存设置后关闭
 */
class PreferenceBackClickListener implements View.OnClickListener {
	final CellPreferenceSetting activity;

	PreferenceBackClickListener(CellPreferenceSetting activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.saveSettings();
		activity.finish();
	}
}
