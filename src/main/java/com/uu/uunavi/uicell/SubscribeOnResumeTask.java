/*
 * Subscribes everything only when the home page's clearPending reports true, and then shows the
 * new-feature note in either case.
 */
package com.uu.uunavi.uicell;

/**
 * 首页每次回到前台后：已登录的账号订阅用户、消息与网络状态，再显示新功能提示
 */
final class SubscribeOnResumeTask implements Runnable {

	private final CellFU1 activity;

	SubscribeOnResumeTask(CellFU1 activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (activity.clearPending()) {
			activity.subscribeAll();
		}
		activity.showNewFunctionNote();
	}
}
