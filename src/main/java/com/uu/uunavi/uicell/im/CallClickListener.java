/*
 * Opens the dialer with the shown user's phone number.
 */
package com.uu.uunavi.uicell.im;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * “打电话”：有电话号码时打开拨号
 */
class CallClickListener implements View.OnClickListener {

	private final CellIMPersonDetail activity;

	CallClickListener(CellIMPersonDetail activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		String phone = activity.user == null ? null : activity.user.getPhone();
		// A null user, a null number or an empty number does nothing.
		if (phone == null || phone.length() == 0) {
			return;
		}
		// ACTION_DIAL only fills in the dialer, so no call is placed without the user confirming.
		activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone)));
	}
}
