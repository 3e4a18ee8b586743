/*
 * Turns the new-password login result into a toast. Success also closes the page; a network error
 * code asks the user to retry later; anything else, including a null result, says the old password
 * was wrong.
 */
package com.uu.uunavi.uicell.user;

import com.uu.engine.user.account.result.LoginResult;
import com.uu.engine.user.error.ErrorCode;
import com.uu.uunavi.uicommon.UIActivity;

/**
 * 改密码的结果（用新密码登录的结果），在界面线程里：成功时提示并关闭本页，失败时说明原因
 */
class ModifyPasswordResultRunnable implements Runnable {

	private final CellUserModifyPassword activity;

	private final LoginResult result;

	ModifyPasswordResultRunnable(CellUserModifyPassword activity, LoginResult result) {
		this.activity = activity;
		this.result = result;
	}

	@Override
	public void run() {
		if (result != null && result.isSuccess()) {
			UIActivity.showToast("密码已修改");
			activity.finish();
			return;
		}
		ErrorCode error = result == null ? null : result.getErrorCode();
		// ErrorCode.NETWORK is the only code handled separately; every other code gets the
		// old-password message.
		if (error != null && ErrorCode.NETWORK.equals(error.getCode())) {
			UIActivity.showToast("网络连接失败，请稍后重试");
		} else {
			UIActivity.showToast("旧密码不对，密码没有修改");
		}
	}
}
