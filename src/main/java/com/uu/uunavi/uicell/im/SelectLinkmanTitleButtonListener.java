package com.uu.uunavi.uicell.im;

import android.content.Intent;
import android.view.View;

/**
 * 发送位置时标题栏的加号：去添加联系人
 */
class SelectLinkmanTitleButtonListener implements View.OnClickListener {

	private final CellIMChatSelectLinkman activity;

	SelectLinkmanTitleButtonListener(CellIMChatSelectLinkman activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.startActivity(new Intent(activity, CellIMAddPerson.class));
	}
}
