/*
 * After each edit, decides again whether the submit button is enabled, using
 * CellPlaceError.hasChanges.
 */
package com.uu.uunavi.uicell;

import android.text.Editable;

import com.uu.uunavi.uicell.base.AfterTextWatcher;

/**
 * 地点报错页的说明：改动后，标题栏的提交按钮只在地点的信息有了改动时可按
 */
class DescriptionTextWatcher extends AfterTextWatcher {

	private final CellPlaceError activity;

	DescriptionTextWatcher(CellPlaceError activity) {
		this.activity = activity;
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Until the page holds its place and both edit fields, the button is left as it is.
		if (activity.relatedPoi != null && activity.descriptionEdit != null && activity.addressEdit != null) {
			activity.findViewById(com.uu.uunavi.R.id.title_refresh_button).setEnabled(CellPlaceError.hasChanges(activity));
		}
	}
}
