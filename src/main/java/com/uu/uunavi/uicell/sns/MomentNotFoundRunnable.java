/*
 * Shows the deleted-moment toast, then finishes the detail activity, because the page has nothing
 * left to show.
 */
package com.uu.uunavi.uicell.sns;

import android.widget.Toast;

/**
 * 动态详情：这条动态在服务器上已经没有了，提示后关闭本页
 */
class MomentNotFoundRunnable implements Runnable {

	private final CellSnsDetail activity;

	MomentNotFoundRunnable(CellSnsDetail activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		Toast.makeText(activity, "该动态已被删除", Toast.LENGTH_SHORT).show();
		activity.finish();
	}
}
