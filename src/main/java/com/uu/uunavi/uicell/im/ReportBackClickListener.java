/*
 * Back button on the report page: hides the keyboard first, then finishes the page.
 */
package com.uu.uunavi.uicell.im;

import android.view.View;

/**
 * 举报页的返回：收起键盘，关闭页面
 */
class ReportBackClickListener implements View.OnClickListener {

	private final CellIMPersonLift activity;

	ReportBackClickListener(CellIMPersonLift activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.hideKeyboard();
		activity.finish();
	}
}
