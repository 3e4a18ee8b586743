package com.uu.uunavi.uicell.aroundThing.mood;

import android.view.View;

/**
 * Send button: prepares and sends the mood on its own thread (its thumbnails go up first), once;
 * repeat taps while that runs are ignored.
 */
final class MoodPublishSendClickListener implements View.OnClickListener {

	private final CellMoodPublish page;

	MoodPublishSendClickListener(CellMoodPublish page) {
		this.page = page;
	}

	@Override
	public void onClick(View view) {
		if (page.uploading || !page.hasContent()) {
			return;
		}
		page.uploading = true;
		page.stopPlayback();
		new Thread(new Runnable() {
			@Override
			public void run() {
				page.sendMood();
			}
		}).start();
	}
}
