/*
 * Forwards a tap anywhere on a phone book row to the page's onItemClick with the row view and
 * position; the adapter id is not passed on.
 */
package com.uu.uunavi.uicell.im;

import android.view.View;
import android.widget.AdapterView;

/**
 * 点了通讯录的一行：同点它的按钮（有UU号的加邻友，没有的发短信邀请）
 */
class PhoneBookItemClickListener implements AdapterView.OnItemClickListener {

	private final CellIMAddFriendFromPhoneBook activity;

	PhoneBookItemClickListener(CellIMAddFriendFromPhoneBook activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		activity.onItemClick(view, position);
	}
}
