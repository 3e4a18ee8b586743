/*
 * Hands the title bar's done tap to the static CellUserEditInfo.saveUserInfo, passing this edit
 * page.
 */
package com.uu.uunavi.uicell.user;

import android.view.View;

/**
 * 修改资料页标题栏的“完成”：保存填好的资料
 */
class EditInfoSaveClickListener implements View.OnClickListener {

	private final CellUserEditInfo activity;

	EditInfoSaveClickListener(CellUserEditInfo activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		CellUserEditInfo.saveUserInfo(activity);
	}
}
