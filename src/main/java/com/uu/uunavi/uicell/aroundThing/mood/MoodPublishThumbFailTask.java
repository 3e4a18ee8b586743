package com.uu.uunavi.uicell.aroundThing.mood;

import android.widget.Toast;

/**
 * A picture's thumbnail could not be uploaded. The mood is not sent; the page says so and stays open.
 */
final class MoodPublishThumbFailTask implements Runnable {

	private final CellMoodPublish page;

	MoodPublishThumbFailTask(CellMoodPublish page) {
		this.page = page;
	}

	@Override
	public void run() {
		Toast.makeText(page, "图片上传失败，请稍后再试", Toast.LENGTH_SHORT).show();
	}
}
