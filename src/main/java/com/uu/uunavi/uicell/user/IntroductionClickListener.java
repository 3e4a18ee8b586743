/*
 * Opens the shared text editor with a 50-character limit, titled for the introduction and
 * prefilled with activity.info, the same field DescriptionClickListener edits in place. Request
 * code 20 marks the result in onActivityResult.
 */
package com.uu.uunavi.uicell.user;

import android.content.Intent;
import android.view.View;

import com.uu.uunavi.ui.ModifyUserNameActivity;

/**
 * 个人资料页的“个人介绍”一行：打开文字编辑页改个人介绍，结果（inputString）回到资料页的 onActivityResult
 */
class IntroductionClickListener implements View.OnClickListener {

	/** 资料页的 REQ_INTRO */
	private static final int REQUEST = 20;

	private final CellUserDetailInfo activity;

	IntroductionClickListener(CellUserDetailInfo activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, ModifyUserNameActivity.class);
		intent.putExtra("inputLimit", 50);
		intent.putExtra("titleName", "个人介绍");
		intent.putExtra("alreadyExistText", activity.info);
		activity.startActivityForResult(intent, REQUEST);
	}
}
