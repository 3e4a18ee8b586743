package com.uu.uunavi.uicell.balloon;

import com.uu.uunavi.uicell.im.util.ChatUtils;

/**
 * Once a second while the recorded voice plays: the seconds left count down.
 */
class VoicePreviewTask implements Runnable {

	private final CellBalloonPublish activity;

	VoicePreviewTask(CellBalloonPublish activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (!activity.playing || activity.previewSeconds < 0) {
			return;
		}
		activity.voiceTimeText.setText(ChatUtils.formatDuration(activity.previewSeconds * 1000) + "''");
		activity.previewSeconds--;
		activity.mainHandler.postDelayed(this, 1000L);
	}
}
