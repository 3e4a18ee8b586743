/*
 * Reads the phone book off the UI thread, then reports back on it.
 */
package com.uu.uunavi.uicell.im;

import android.content.Intent;

import com.uu.engine.user.im.business.contact.PhoneBook;
import com.uu.uunavi.R;
import com.uu.uunavi.uicommon.UIActivity;

/**
 * 读手机通讯录（自己的线程里）：读完在界面线程关掉等待框；有号码时打开通讯录加邻友页（它去匹配），没有时说一声。
 * 等待框已被取消时不再打开
 */
class ContactsLoadRunnable implements Runnable {

	private final CellIMAddPhoneContacts activity;

	ContactsLoadRunnable(CellIMAddPhoneContacts activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// Only emptiness is kept from the read.
		final boolean empty = PhoneBook.read(activity).isEmpty();
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// A cleared flag means the dialog was cancelled, so the result is dropped and no
				// screen opens.
				if (!activity.requesting) {
					return;
				}
				activity.requesting = false;
				UIActivity.closeDialog();
				if (empty) {
					UIActivity.showToast(R.string.im_phonebook_empty);
				} else {
					activity.startActivity(new Intent(activity, CellIMAddFriendFromPhoneBook.class));
				}
			}
		});
	}
}
