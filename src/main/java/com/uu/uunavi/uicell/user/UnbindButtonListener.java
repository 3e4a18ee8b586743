/*
 * Reads the trimmed verification code. If it is empty, shows a toast and stops; otherwise starts
 * the unbind request.
 */
package com.uu.uunavi.uicell.user;

import android.view.View;

import com.uu.uunavi.uicommon.UIActivity;

/**
 * 解绑手机页的提交：填了验证码时在后台发出解绑请求
 */
class UnbindButtonListener implements View.OnClickListener {

	private final CellUserUnbindPhone activity;

	UnbindButtonListener(CellUserUnbindPhone activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Stored on the activity, because UnbindRequestTask reads activity.code.
		activity.code = activity.codeInput.getText().toString().trim();
		if (activity.code.length() == 0) {
			UIActivity.showToast("请输入验证码");
			return;
		}
		CellUserUnbindPhone.startUnbindRequest(activity);
	}
}
