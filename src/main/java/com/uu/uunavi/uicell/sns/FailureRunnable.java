/*
 * Only shows a short toast; the list and its loading indicators are left as they are.
 */
package com.uu.uunavi.uicell.sns;

import android.widget.Toast;

/**
 * 朋友圈主页：动态没取到（网络或服务器出错）
 */
class FailureRunnable implements Runnable {

	private final CellSnsMyhistoryPage activity;

	FailureRunnable(CellSnsMyhistoryPage activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		Toast.makeText(activity, "动态加载失败，请稍后再试", Toast.LENGTH_SHORT).show();
	}
}
