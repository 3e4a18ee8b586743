/*
 * Opens the shared text editor with a 50-character limit, titled for hobbies and prefilled with
 * activity.intieres. Request code 30 tells the profile page's onActivityResult which field the
 * returned text belongs to.
 */
package com.uu.uunavi.uicell.user;

import android.content.Intent;
import android.view.View;

import com.uu.uunavi.ui.ModifyUserNameActivity;

/**
 * 个人资料页的“兴趣爱好”一行：打开文字编辑页改兴趣爱好，结果（inputString）回到资料页的 onActivityResult
 */
class HobbyClickListener implements View.OnClickListener {

	/** 资料页的 REQ_HOBBY */
	private static final int REQUEST = 30;

	private final CellUserDetailInfo activity;

	HobbyClickListener(CellUserDetailInfo activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, ModifyUserNameActivity.class);
		intent.putExtra("inputLimit", 50);
		intent.putExtra("titleName", "兴趣爱好");
		intent.putExtra("alreadyExistText", activity.intieres);
		activity.startActivityForResult(intent, REQUEST);
	}
}
