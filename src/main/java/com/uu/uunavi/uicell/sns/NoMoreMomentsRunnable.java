/*
 * Only shows a short toast; the history page's list data and loading state are left unchanged.
 */
package com.uu.uunavi.uicell.sns;

import android.widget.Toast;

/**
 * 朋友圈主页：取回的一页是空的，已经没有更早的动态
 */
class NoMoreMomentsRunnable implements Runnable {

	private final CellSnsMyhistoryPage activity;

	NoMoreMomentsRunnable(CellSnsMyhistoryPage activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		Toast.makeText(activity, "没有更多动态了", Toast.LENGTH_SHORT).show();
	}
}
