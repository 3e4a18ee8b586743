/*
 * Writes the box's state into the page's current settings only; the group read in at load is left
 * as it was.
 */
package com.uu.uunavi.uicell;

import android.widget.CompoundButton;

/**
 * 偏好设置页的“用户电子眼”选择框：选中为1，否则为0
 */
class UserEyeChangeListener implements CompoundButton.OnCheckedChangeListener {
	final CellPreferenceSetting activity;

	UserEyeChangeListener(CellPreferenceSetting activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		activity.currentSettings.userEye = isChecked ? 1 : 0;
	}
}
