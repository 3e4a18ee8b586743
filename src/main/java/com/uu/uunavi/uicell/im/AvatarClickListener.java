/*
 * Puts the detail screen's user in CurrentUserHolder before starting the head-photo screen, and
 * passes its uucode as an extra.
 */
package com.uu.uunavi.uicell.im;

import android.content.Intent;
import android.view.View;

import com.uu.uunavi.uicell.im.util.CurrentUserHolder;

/**
 * 点头像：看大头像
 */
class AvatarClickListener implements View.OnClickListener {

	private final CellIMPersonDetail activity;

	AvatarClickListener(CellIMPersonDetail activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		CurrentUserHolder.setUser(activity.user);
		Intent intent = new Intent(activity, CellIMLookHeadPhoto.class);
		intent.putExtra("uucode", activity.uucode);
		activity.startActivity(intent);
	}
}
