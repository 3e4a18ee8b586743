/*
 * Counts the pictures already in the profile album and stops with a toast once there are eight or
 * more. Otherwise it opens the photo picker and asks only for the room that is left.
 */
package com.uu.uunavi.uicell.user;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.uu.uunavi.uicell.sns.CellSnsAddPhoto;
import com.uu.uunavi.uicell.sns.helper.PhotoSelection;

/**
 * 个人资料页标题栏的编辑按钮：与相册格子里的“加”一样，从手机相册选图片加进个人相册（最多8张），回来时
 * 资料页把选好的加进去
 */
class AddAlbumPictureClickListener implements View.OnClickListener {

	/** 资料页的 MAX_PICTURES */
	private static final int MAX_PICTURES = 8;

	private final CellUserDetailInfo activity;

	AddAlbumPictureClickListener(CellUserDetailInfo activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// A null album counts as empty, so a fresh profile may pick all eight.
		int count = activity.albumPictures == null ? 0 : activity.albumPictures.size();
		if (count >= MAX_PICTURES) {
			Toast.makeText(activity, "最多可添加" + MAX_PICTURES + "张图片", Toast.LENGTH_SHORT).show();
			return;
		}
		activity.awaitingPhoto = true;
		// Clearing the shared selection first keeps paths from an earlier pick out of this one.
		PhotoSelection.setSelectedPaths(null);
		Intent intent = new Intent(activity, CellSnsAddPhoto.class);
		intent.putExtra("isFromUserdetail", true);
		// This is the room left: with 5 pictures in the album, the picker may return at most 3.
		intent.putExtra("totalCnt", MAX_PICTURES - count);
		activity.startActivity(intent);
	}
}
