/*
 * Tapping the header closes the action menu while it is showing.
 */
package com.uu.uunavi.uicell.im;

import android.view.View;

/**
 * 资料页的头部：操作菜单开着时收起它
 */
class DetailHeaderClickListener implements View.OnClickListener {

	private final CellIMPersonDetail activity;

	DetailHeaderClickListener(CellIMPersonDetail activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Only a visible menu is toggled; a hidden or null menu makes the tap do nothing.
		if (activity.actionMenu != null && activity.actionMenu.getVisibility() == View.VISIBLE) {
			activity.toggleActionMenu();
		}
	}
}
