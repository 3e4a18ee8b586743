/*
 * Shows a short toast on the history page and nothing more; the page stays open.
 */
package com.uu.uunavi.uicell.sns;

import android.widget.Toast;

/**
 * 朋友圈主页：服务器上没有这个用户
 */
class NotFoundRunnable implements Runnable {

	private final CellSnsMyhistoryPage activity;

	NotFoundRunnable(CellSnsMyhistoryPage activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		Toast.makeText(activity, "该用户不存在", Toast.LENGTH_SHORT).show();
	}
}
