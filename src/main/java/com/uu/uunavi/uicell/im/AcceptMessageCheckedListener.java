/*
 * Enables or disables the sound and vibrate rows, and their checkboxes, to match the new-message
 * switch.
 */
package com.uu.uunavi.uicell.im;

import android.widget.CompoundButton;

/**
 * “接收新消息提醒”开关：关掉时声音、振动两项不能再点，打开时恢复
 */
class AcceptMessageCheckedListener implements CompoundButton.OnCheckedChangeListener {

	private final CellIMChatSetNewsNotice activity;

	AcceptMessageCheckedListener(CellIMChatSetNewsNotice activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// If either layout is null, the change is ignored and nothing is enabled or disabled.
		if (activity.voiceLayout == null || activity.vibrateLayout == null) {
			return;
		}
		activity.voiceLayout.setEnabled(isChecked);
		activity.vibrateLayout.setEnabled(isChecked);
		activity.voiceCheckBox.setEnabled(isChecked);
		activity.vibrateCheckBox.setEnabled(isChecked);
	}
}
