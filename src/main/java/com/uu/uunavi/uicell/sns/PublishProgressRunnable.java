/*
 * A once-a-second tick that reschedules itself, shows the seconds left in the previewed recording,
 * and stops once playback has ended.
 */
package com.uu.uunavi.uicell.sns;

import com.uu.uunavi.uicell.im.util.ChatUtils;

/**
 * 发表页试听时每秒一次：录音条上的时长改为还剩的秒数
 */
class PublishProgressRunnable implements Runnable {

	private final CellSnsPublish activity;

	PublishProgressRunnable(CellSnsPublish activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (!activity.audioPlaying) {
			return;
		}
		// Example: for a 10 s recording, counter 3 shows 7, and the value is clamped at 0.
		int left = Math.max(0, activity.audioSeconds - activity.counter);
		activity.audioDuration.setText(ChatUtils.formatDuration(left * 1000L) + "''");
		activity.counter++;
		activity.handler.postDelayed(this, 1000);
	}
}
