package com.uu.uunavi.uicell.im;

import android.view.View;

/**
 * 标题栏的返回：关闭页面
 */
class ContactsBackClickListener implements View.OnClickListener {

	private final CellIMAddPhoneContacts activity;

	ContactsBackClickListener(CellIMAddPhoneContacts activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
