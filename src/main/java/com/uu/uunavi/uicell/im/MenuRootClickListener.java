/*
 * A tap on the area outside the action menu toggles the menu.
 */
package com.uu.uunavi.uicell.im;

import android.view.View;

/**
 * 点菜单外的空白：收起操作菜单
 */
class MenuRootClickListener implements View.OnClickListener {

	private final CellIMPersonDetail activity;

	MenuRootClickListener(CellIMPersonDetail activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.toggleActionMenu();
	}
}
