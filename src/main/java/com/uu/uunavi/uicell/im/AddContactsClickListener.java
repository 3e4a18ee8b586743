/*
 * Holds no state of its own: each tap calls requestContacts on the screen it was built with.
 */
package com.uu.uunavi.uicell.im;

import android.view.View;

/**
 * “添加手机通讯录好友”：读通讯录
 */
class AddContactsClickListener implements View.OnClickListener {

	private final CellIMAddPhoneContacts activity;

	AddContactsClickListener(CellIMAddPhoneContacts activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.requestContacts();
	}
}
