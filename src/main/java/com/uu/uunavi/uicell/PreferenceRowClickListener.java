/*
 * Makes a whole preference row act on its control: the clicked view's id picks which check box to
 * toggle or which volume radio button to check.
 */
package com.uu.uunavi.uicell;

import android.view.View;

/**
 * 偏好设置页点一行：切换这一行的选择框，或选中这一行的音量
 */
class PreferenceRowClickListener implements View.OnClickListener {
	final CellPreferenceSetting activity;

	PreferenceRowClickListener(CellPreferenceSetting activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The case values are resource ids compared as raw numbers. An id that matches none of
		// them falls to default and does nothing.
		case 2131427681:
			activity.markPointBox.toggle();
			break;
		case 2131427684:
			activity.userEyeBox.toggle();
			break;
		case 2131427686:
			activity.historyDestBox.toggle();
			break;
		case 2131427688:
			// Volume rows only check their button and never uncheck it, so clicking the selected
			// volume row leaves it selected.
			activity.volumeOffButton.setChecked(true);
			break;
		case 2131427690:
			activity.volumeMidButton.setChecked(true);
			break;
		case 2131427692:
			activity.volumeHighButton.setChecked(true);
			break;
		case 2131427694:
			activity.screenSwitchBox.toggle();
			break;
		default:
			break;
		}
	}
}
