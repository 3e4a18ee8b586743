/*
 * Redraws the moments list after one moment changes, but only while index still lies within the
 * adapter's rows; a null adapter or an out-of-range index is ignored.
 */
package com.uu.uunavi.uicell.sns;

import com.uu.uunavi.uicell.sns.adapter.SnsListAdapter;

/**
 * 朋友圈首页：一条动态变了，列表重画（行按位置取数据，index 那一行跟着更新）
 */
class RefreshMomentTask implements Runnable {

	private final CellSnsMain activity;

	private final int index;

	private final SnsListAdapter adapter;

	RefreshMomentTask(CellSnsMain activity, int index, SnsListAdapter adapter) {
		this.activity = activity;
		this.index = index;
		this.adapter = adapter;
	}

	@Override
	public void run() {
		if (adapter != null && index >= 0 && index < adapter.getCount()) {
			adapter.notifyDataSetChanged();
		}
	}
}
