/*
 * Each tick redraws the list with the current item's remaining seconds.
 */
package com.uu.uunavi.uicell.sns;

import java.util.TimerTask;

/**
 * 朋友圈主页放语音时每秒一次：那条显示的剩余秒数减一（在UI线程上重画）
 */
class HistoryAudioTimerTask extends TimerTask {

	private final CellSnsMyhistoryPage activity;

	HistoryAudioTimerTask(CellSnsMyhistoryPage activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Ticks after the current item was cleared or stopped playing do nothing.
				if (activity.currentItem == null || !activity.currentItem.playing) {
					return;
				}
				if (activity.isNewPlay) {
					// 第一次跑时显示全长
					activity.isNewPlay = false;
				} else if (activity.currentItem.getRemainingSeconds() > 0) {
					// Never drops below 0: with 3 seconds the ticks show 3, 2, 1, 0, 0.
					activity.currentItem.setRemainingSeconds(activity.currentItem.getRemainingSeconds() - 1);
				}
				activity.updateAdapter();
			}
		});
	}
}
