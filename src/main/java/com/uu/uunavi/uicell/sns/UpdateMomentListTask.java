/*
 * Replaces the shared moment records with the given list while holding the screen's lock, where a
 * null list leaves them empty, and then fills in the texts and refreshes the adapter.
 */
package com.uu.uunavi.uicell.sns;

import java.util.List;

/**
 * 朋友圈首页：换上一组动态，补好文字与时间，列表重画（在UI线程上）
 */
class UpdateMomentListTask implements Runnable {

	private final CellSnsMain activity;

	private final List records;

	UpdateMomentListTask(CellSnsMain activity, List records) {
		this.activity = activity;
		this.records = records;
	}

	@Override
	public void run() {
		synchronized (activity.lock) {
			activity.momentRecords.clear();
			if (records != null) {
				activity.momentRecords.addAll(records);
			}
			activity.fillMomentTexts();
			activity.refreshAdapter();
		}
	}
}
