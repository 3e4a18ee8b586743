/*
 * Opens the text editor page to change the signature. The editor is prefilled with the current
 * signature, is passed an input limit of 50, and is started with request code 40, so its result
 * returns to the profile page's onActivityResult.
 */
package com.uu.uunavi.uicell.user;

import android.content.Intent;
import android.view.View;

import com.uu.uunavi.ui.ModifyUserNameActivity;

/**
 * 个人资料页的“个性签名”一行：打开文字编辑页改个性签名，结果（inputString）回到资料页的 onActivityResult
 */
class SignatureClickListener implements View.OnClickListener {

	/** 资料页的 REQ_SIGNATURE */
	private static final int REQUEST = 40;

	private final CellUserDetailInfo activity;

	SignatureClickListener(CellUserDetailInfo activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, ModifyUserNameActivity.class);
		intent.putExtra("inputLimit", 50);
		intent.putExtra("titleName", "个性签名");
		// A null signature is passed as a null extra.
		intent.putExtra("alreadyExistText", activity.signature);
		activity.startActivityForResult(intent, REQUEST);
	}
}
