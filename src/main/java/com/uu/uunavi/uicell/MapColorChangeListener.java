/*
 * Writes the map-colour radio choice into the settings being edited.
 */
package com.uu.uunavi.uicell;

import android.widget.RadioGroup;

/**
 * 偏好设置页选地图颜色：白天为0，夜间为1
 */
class MapColorChangeListener implements RadioGroup.OnCheckedChangeListener {
	final CellPreferenceSetting activity;

	MapColorChangeListener(CellPreferenceSetting activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Any id other than the day button, including -1 when the group is cleared, counts as
		// night.
		if (checkedId == activity.dayModeButton.getId()) {
			activity.currentSettings.mapColor = 0;
		} else {
			activity.currentSettings.mapColor = 1;
		}
	}
}
