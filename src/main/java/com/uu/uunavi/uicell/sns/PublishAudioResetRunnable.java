/*
 * Posted to the screen's handler when playback stops, it cancels any pending progress tick so the
 * countdown stops updating.
 */
package com.uu.uunavi.uicell.sns;

/**
 * 录音停了：停止刷新播放进度
 */
class PublishAudioResetRunnable implements Runnable {

	private final CellSnsPublish activity;

	PublishAudioResetRunnable(CellSnsPublish activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.handler.removeCallbacks(activity.progressTask);
	}
}
