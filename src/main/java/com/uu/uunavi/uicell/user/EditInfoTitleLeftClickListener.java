/*
 * Closes the edit page without saving. Unless fromManageAccount is set, it first calls
 * returnToPreviousPage, the same step EditInfoHandler takes after a save.
 */
package com.uu.uunavi.uicell.user;

import android.view.View;

/**
 * 修改资料页标题栏的返回：不是从账号管理进来时回到进来之前的页面，并关闭本页
 */
class EditInfoTitleLeftClickListener implements View.OnClickListener {

	private final CellUserEditInfo activity;

	EditInfoTitleLeftClickListener(CellUserEditInfo activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (!activity.fromManageAccount) {
			CellUserEditInfo.returnToPreviousPage();
		}
		activity.finish();
	}
}
