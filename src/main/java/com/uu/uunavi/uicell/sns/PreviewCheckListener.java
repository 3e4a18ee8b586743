/*
 * Refuses a new check once selectedCount reaches maxCount. Otherwise it stores the state in flags
 * at currentIndex and updates the confirm button. An uncheck is always accepted.
 */
package com.uu.uunavi.uicell.sns;

import android.widget.CompoundButton;
import android.widget.Toast;

/**
 * 选图时看大图：勾选或取消这一张；已选满时不能再勾
 */
class PreviewCheckListener implements CompoundButton.OnCheckedChangeListener {

	private final CellSnsPreviewPhoto activity;

	PreviewCheckListener(CellSnsPreviewPhoto activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton button, boolean isChecked) {
		if (isChecked && activity.selectedCount() >= activity.maxCount) {
			// The listener is taken off while the box is unchecked, so setChecked(false) doesn't
			// call back into this method, then put back; for example, with maxCount 9 and 9
			// chosen, a tenth check is undone and a toast shown.
			button.setOnCheckedChangeListener(null);
			button.setChecked(false);
			button.setOnCheckedChangeListener(this);
			Toast.makeText(activity, "最多只能选" + activity.maxCount + "张", Toast.LENGTH_SHORT).show();
			return;
		}
		activity.flags.set(activity.currentIndex, Boolean.valueOf(isChecked));
		activity.updateConfirm();
	}
}
