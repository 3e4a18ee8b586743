/*
 * Each run reads elapsedSeconds, lowers it by one and shows the value it read, so 3 shows 3'' and
 * leaves 2. Once the read value is 0 or less, updateTimerText sets the label instead.
 */
package com.uu.uunavi.uicell.traveldialy;

import java.util.TimerTask;

/**
 * 放语音时每秒一次：剩下的秒数减一并显示，到 0 时停下计时
 */
class NewPhotosTimerTask extends TimerTask {

	private final CellNoteNewPhotos activity;

	NewPhotosTimerTask(CellNoteNewPhotos activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		final long left = activity.elapsedSeconds;
		activity.elapsedSeconds--;
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (left <= 0) {
					activity.updateTimerText();
				} else {
					activity.durationText.setText(left + "''");
				}
			}
		});
	}
}
