package com.uu.uunavi.uicell.aroundThing.mood;

import com.uu.engine.user.aroundthing.mood.bean.MoodAudioContextEntity;

import java.util.TimerTask;

/**
 * Once a second while a message's voice plays: counts its shown length down and redraws the list;
 * at zero the countdown ends.
 */
final class PlaybackTask extends TimerTask implements Runnable {

	private final CellMoodNewMessages page;
	private final MoodAudioContextEntity entity;

	PlaybackTask(CellMoodNewMessages page, MoodAudioContextEntity entity) {
		this.page = page;
		this.entity = entity;
	}

	@Override
	public void run() {
		int left = entity.getShowLength() - 1;
		if (left >= 0) {
			entity.setShowLength(left);
		}
		page.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				page.refreshAdapter();
			}
		});
		if (left <= 0) {
			cancel();
		}
	}
}
