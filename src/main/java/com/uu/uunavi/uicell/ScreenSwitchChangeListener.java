/*
 * Writes the screen-on check box into currentSettings.screenSwitch as 1 or 0 on each change. The
 * value is only stored when saveSettings runs.
 */
package com.uu.uunavi.uicell;

import android.widget.CompoundButton;

/**
 * 偏好设置页的“屏幕常亮”选择框：选中为1，否则为0
 */
class ScreenSwitchChangeListener implements CompoundButton.OnCheckedChangeListener {
	final CellPreferenceSetting activity;

	ScreenSwitchChangeListener(CellPreferenceSetting activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		activity.currentSettings.screenSwitch = isChecked ? 1 : 0;
	}
}
