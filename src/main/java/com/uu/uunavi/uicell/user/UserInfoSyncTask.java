/*
 * Named thread that fetches the account info for the current user id and calls uiCallback.onResult
 * with it on this worker thread.
 */
package com.uu.uunavi.uicell.user;

/**
 * 个人资料页打开时（以及账号资料更新后）：在后台读出当前账号的资料，交给资料页的 uiCallback 显示
 */
class UserInfoSyncTask extends Thread {

	private final CellUserDetailInfo activity;

	UserInfoSyncTask(CellUserDetailInfo activity) {
		super("user-detail-sync");
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.uiCallback.onResult(activity.accountManager.getAccountInfo(activity.accountManager.getUserId()));
	}
}
