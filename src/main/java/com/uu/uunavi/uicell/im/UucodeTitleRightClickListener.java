package com.uu.uunavi.uicell.im;

import android.content.Intent;
import android.view.View;

/**
 * 按UU号找人的标题右键：换成从通讯录找人
 */
class UucodeTitleRightClickListener implements View.OnClickListener {

	private final CellIMAddFromUUCode activity;

	UucodeTitleRightClickListener(CellIMAddFromUUCode activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.startActivity(new Intent(activity, CellIMAddFriendFromPhoneBook.class));
	}
}
