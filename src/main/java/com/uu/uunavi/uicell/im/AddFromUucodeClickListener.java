/*
 * Toggles the detail screen's action menu first, then starts the UU-code search screen on top of
 * it.
 */
package com.uu.uunavi.uicell.im;

import android.content.Intent;
import android.view.View;

/**
 * 操作菜单的“UU号找人”：收起菜单，打开按UU号找人
 */
class AddFromUucodeClickListener implements View.OnClickListener {

	private final CellIMPersonDetail activity;

	AddFromUucodeClickListener(CellIMPersonDetail activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.toggleActionMenu();
		activity.startActivity(new Intent(activity, CellIMAddFromUUCode.class));
	}
}
