/*
 * Copies the checkbox into currentSettings.historyDest as 1 or 0. Only the settings object in
 * memory changes here.
 */
package com.uu.uunavi.uicell;

import android.widget.CompoundButton;

/**
 * 偏好设置页的“历史目的地”选择框：选中为1，否则为0
 */
class HistoryDestChangeListener implements CompoundButton.OnCheckedChangeListener {
	final CellPreferenceSetting activity;

	HistoryDestChangeListener(CellPreferenceSetting activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		activity.currentSettings.historyDest = isChecked ? 1 : 0;
	}
}
