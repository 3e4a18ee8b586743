/*
 * Stores the mark-point checkbox in the settings being edited: 1 when checked, 0 when not.
 */
package com.uu.uunavi.uicell;

import android.widget.CompoundButton;

/**
 * 偏好设置页的“标点”选择框：选中为1，否则为0
 */
class MarkPointChangeListener implements CompoundButton.OnCheckedChangeListener {
	final CellPreferenceSetting activity;

	MarkPointChangeListener(CellPreferenceSetting activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		activity.currentSettings.markPoint = isChecked ? 1 : 0;
	}
}
