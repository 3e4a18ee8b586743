/*
 * Counts down the playing audio's shown seconds once a second through CellSnsMain.uiHandler: each
 * run subtracts one, redraws and reschedules itself, until playback stops or the count would reach
 * 0.
 */
package com.uu.uunavi.uicell.sns;

/**
 * 朋友圈首页放语音时每秒一次：正在放的语音显示的秒数减一，列表跟着重画，放完为止
 */
class AudioProgressTask implements Runnable {

	private final CellSnsMain activity;

	AudioProgressTask(CellSnsMain activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (!activity.isPlayingAudio || activity.playingAudio == null) {
			return;
		}
		int left = activity.playingAudio.getShowLength() - 1;
		// The task stops at 1 without setting 0; for example, a length of 3 shows 2, then 1, then
		// ends.
		if (left > 0) {
			activity.playingAudio.setShowLength(left);
			activity.notifyDataChanged();
			CellSnsMain.uiHandler.postDelayed(this, 1000);
		}
	}
}
