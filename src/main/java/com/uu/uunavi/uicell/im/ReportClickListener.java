/*
 * Toggles the action menu, then opens the report page with the viewed user's uucode as the uucode
 * extra.
 */
package com.uu.uunavi.uicell.im;

import android.content.Intent;
import android.view.View;

/**
 * 操作菜单的“举报”：收起菜单，打开举报页
 */
class ReportClickListener implements View.OnClickListener {

	private final CellIMPersonDetail activity;

	ReportClickListener(CellIMPersonDetail activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.toggleActionMenu();
		Intent intent = new Intent(activity, CellIMPersonLift.class);
		intent.putExtra("uucode", activity.uucode);
		activity.startActivity(intent);
	}
}
