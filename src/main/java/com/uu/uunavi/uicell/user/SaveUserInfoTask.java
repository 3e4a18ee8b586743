/*
 * Saves the edited user info on a worker thread and sends SAVED or FAILED through the activity's
 * handler.
 */
package com.uu.uunavi.uicell.user;

import com.uu.engine.user.info.UserInfoManager;

/**
 * 在工作线程里保存修改资料页的资料，结果交给页面的 handler
 */
class SaveUserInfoTask implements Runnable {

	private final CellUserEditInfo activity;

	SaveUserInfoTask(CellUserEditInfo activity) {
		this.activity = activity;
		// The handler is created here when it is missing, so run never finds it null.
		if (activity.handler == null) {
			activity.handler = new EditInfoHandler(activity);
		}
	}

	@Override
	public void run() {
		boolean saved = UserInfoManager.saveUserInfo(activity.userInfo);
		activity.handler.sendEmptyMessage(saved ? EditInfoHandler.SAVED : EditInfoHandler.FAILED);
	}
}
