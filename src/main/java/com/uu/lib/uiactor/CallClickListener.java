/*
 * Opens the dialer with the phone number of the actor's item when that number is not empty.
 */
package com.uu.lib.uiactor;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

/**
 * 笔记气泡的电话区域：拨打该地点的电话（没有电话时不动作）
 */
class CallClickListener implements View.OnClickListener {

	private final PaopaoActor actor;

	CallClickListener(PaopaoActor actor) {
		this.actor = actor;
	}

	@Override
	public void onClick(View v) {
		String phone = actor.item.getPhone();
		if (!TextUtils.isEmpty(phone)) {
			// Surrounding spaces are trimmed before the number becomes a tel: URI. ACTION_DIAL
			// only fills in the dialer and does not place the call.
			actor.context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone.trim())));
		}
	}
}
