/*
 * Requests the signed-in user's setting; UserSettingCallback receives the result, so this task
 * changes nothing on the page itself.
 */
package com.uu.uunavi.uicell.sns;

import com.uu.engine.user.sns.SnsSettingManager;

/**
 * 朋友圈首页回到前台（在后台）：向服务器重取自己的朋友圈设置，封面图换了就下载并铺上
 */
class LoadSettingRunnable implements Runnable {

	private final CellSnsMain activity;

	LoadSettingRunnable(CellSnsMain activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		SnsSettingManager.getInstance().loadSetting(activity.accountManager.getUucode(), new UserSettingCallback(activity));
	}
}
