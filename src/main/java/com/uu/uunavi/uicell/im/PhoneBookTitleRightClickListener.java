package com.uu.uunavi.uicell.im;

import android.content.Intent;
import android.view.View;

/**
 * 标题栏右边（UU码）：打开按UU码加邻友页
 */
class PhoneBookTitleRightClickListener implements View.OnClickListener {

	private final CellIMAddFriendFromPhoneBook activity;

	PhoneBookTitleRightClickListener(CellIMAddFriendFromPhoneBook activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.startActivity(new Intent(activity, CellIMAddFromUUCode.class));
	}
}
