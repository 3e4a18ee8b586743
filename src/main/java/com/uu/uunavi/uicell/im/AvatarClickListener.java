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
		// by name: the head-photo screen is not in the build yet
		Intent intent = new Intent();
		intent.setClassName(activity, "com.uu.uunavi.uicell.im.CellIMLookHeadPhoto");
		intent.putExtra("uucode", activity.uucode);
		activity.startActivity(intent);
	}
}
