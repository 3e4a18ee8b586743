/*
 * Passes the viewed picture's path from the incoming "gravatarPath" extra to the portrait editor
 * as "picturePath"; if the extra is missing, null is passed on.
 */
package com.uu.uunavi.uicell.user;

import android.content.Intent;
import android.view.View;

/**
 * 看头像页标题栏的“更多”：用这张图片改头像（打开改头像的页）
 */
class HeadPhotoButtonListener implements View.OnClickListener {

	private final CellUserHeadPhotoCheck activity;

	HeadPhotoButtonListener(CellUserHeadPhotoCheck activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, CellModifyMyPortrait.class);
		intent.putExtra("picturePath", activity.getIntent().getStringExtra("gravatarPath"));
		activity.startActivity(intent);
	}
}
