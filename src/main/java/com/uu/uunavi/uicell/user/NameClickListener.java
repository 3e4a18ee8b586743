/*
 * Builds the same intent as NicknameClickListener: a 20-character limit, the nickname title and
 * the current activity.nickname. Request code 10 means onActivityResult treats the reply as the
 * new nickname, whichever of the two opened the editor.
 */
package com.uu.uunavi.uicell.user;

import android.content.Intent;
import android.view.View;

import com.uu.uunavi.ui.ModifyUserNameActivity;

/**
 * 个人资料页点名字：与“昵称”一行一样，打开文字编辑页改昵称，结果（inputString）回到资料页的 onActivityResult
 */
class NameClickListener implements View.OnClickListener {

	/** 资料页的 REQ_NICKNAME */
	private static final int REQUEST = 10;

	private final CellUserDetailInfo activity;

	NameClickListener(CellUserDetailInfo activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, ModifyUserNameActivity.class);
		intent.putExtra("inputLimit", 20);
		intent.putExtra("titleName", "昵称");
		intent.putExtra("alreadyExistText", activity.nickname);
		activity.startActivityForResult(intent, REQUEST);
	}
}
