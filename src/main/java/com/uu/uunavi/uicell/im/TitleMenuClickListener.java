package com.uu.uunavi.uicell.im;

import android.view.View;

/**
 * 标题栏的“更多”：打开或收起操作菜单
 */
class TitleMenuClickListener implements View.OnClickListener {

	private final CellIMPersonDetail activity;

	TitleMenuClickListener(CellIMPersonDetail activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.toggleActionMenu();
	}
}
