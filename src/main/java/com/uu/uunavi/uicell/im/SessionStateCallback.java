/*
 * May be called off the UI thread. It posts a task that hides the sharing status, calls
 * closeConversation and switches the page to list mode (state 0).
 */
package com.uu.uunavi.uicell.im;

/**
 * 位置共享都关掉了：在界面线程收起共享的状态与标注，回到聊天列表
 */
class SessionStateCallback implements SessionCallback {

	private final CellIMConversation activity;

	SessionStateCallback(CellIMConversation activity) {
		this.activity = activity;
	}

	@Override
	public void onClosed(int closed) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				activity.hideSharingStatus();
				activity.closeConversation();
				activity.onViewStateChanged(0);
			}
		});
	}
}
