/*
 * Does nothing before momentAdapter exists, so it can run before the list is set up;
 * notifyDataSetChanged needs the UI thread.
 */
package com.uu.uunavi.uicell.sns;

/**
 * 朋友圈首页：列表数据有变（语音状态等），重画
 */
class NotifyDataChangedTask implements Runnable {

	private final CellSnsMain activity;

	NotifyDataChangedTask(CellSnsMain activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (activity.momentAdapter != null) {
			activity.momentAdapter.notifyDataSetChanged();
		}
	}
}
