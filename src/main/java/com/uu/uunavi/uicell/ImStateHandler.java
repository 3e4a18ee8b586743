/*
 * Disconnects are ignored. On connect, subscribeAll runs on the listener's own thread, and only
 * the panel refresh is posted to the UI thread.
 */
package com.uu.uunavi.uicell;

import com.uu.engine.user.im.ImStateListener;

/**
 * 聊天连接连上后，重新取用户、消息与网络状态，并刷新显示着的面板
 */
final class ImStateHandler implements ImStateListener {

	private final CellFU1 activity;

	ImStateHandler(CellFU1 activity) {
		this.activity = activity;
	}

	@Override
	public void onImStateChanged(boolean connected) {
		if (!connected) {
			return;
		}
		activity.subscribeAll();
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				activity.refreshActorsVisible();
			}
		});
	}
}
