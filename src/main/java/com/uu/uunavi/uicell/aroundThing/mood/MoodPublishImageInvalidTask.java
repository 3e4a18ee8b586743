package com.uu.uunavi.uicell.aroundThing.mood;

import android.widget.Toast;

/**
 * A picture to send cannot be read. The mood is not sent; the page says so and stays open.
 */
final class MoodPublishImageInvalidTask implements Runnable {

	private final CellMoodPublish page;

	MoodPublishImageInvalidTask(CellMoodPublish page) {
		this.page = page;
	}

	@Override
	public void run() {
		Toast.makeText(page, "图片不存在或已损坏，请重新选择", Toast.LENGTH_SHORT).show();
	}
}
