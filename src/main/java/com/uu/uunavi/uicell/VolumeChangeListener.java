/*
 * Keeps the three volume buttons mutually exclusive and records the chosen level in the current
 * settings.
 */
package com.uu.uunavi.uicell;

import android.widget.CompoundButton;

/**
 * 偏好设置页选音量（关闭0、中2、高3）：选中一个时另外两个取消
 */
class VolumeChangeListener implements CompoundButton.OnCheckedChangeListener {
	final CellPreferenceSetting activity;

	VolumeChangeListener(CellPreferenceSetting activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Uncheck events are ignored, which also stops the setChecked(false) calls below from
		// re-entering this code.
		if (!isChecked) {
			return;
		}
		// Tapping mid, for example, sets mediaVolume to 2 and unchecks the off and high buttons.
		if (buttonView == activity.volumeOffButton) {
			activity.currentSettings.mediaVolume = 0;
		} else if (buttonView == activity.volumeMidButton) {
			activity.currentSettings.mediaVolume = 2;
		} else if (buttonView == activity.volumeHighButton) {
			activity.currentSettings.mediaVolume = 3;
		}
		if (buttonView != activity.volumeOffButton) {
			activity.volumeOffButton.setChecked(false);
		}
		if (buttonView != activity.volumeMidButton) {
			activity.volumeMidButton.setChecked(false);
		}
		if (buttonView != activity.volumeHighButton) {
			activity.volumeHighButton.setChecked(false);
		}
	}
}
