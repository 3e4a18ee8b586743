/*
 * Ends the detail list's load state first, then shows a short toast; no comment data is touched.
 */
package com.uu.uunavi.uicell.sns;

import android.widget.Toast;

/**
 * 动态详情：还没有评论，没有更早的可取，收起“加载中”
 */
class NoMoreCommentsRunnable implements Runnable {

	private final CellSnsDetail activity;

	NoMoreCommentsRunnable(CellSnsDetail activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.listView.loadComplete();
		Toast.makeText(activity, "没有更多评论了", Toast.LENGTH_SHORT).show();
	}
}
