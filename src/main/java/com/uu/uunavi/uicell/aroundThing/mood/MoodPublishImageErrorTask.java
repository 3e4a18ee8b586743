package com.uu.uunavi.uicell.aroundThing.mood;

import android.widget.Toast;

/**
 * A picture failed while it was prepared. The mood is not sent; the page says so and stays open.
 */
final class MoodPublishImageErrorTask implements Runnable {

	private final CellMoodPublish page;

	MoodPublishImageErrorTask(CellMoodPublish page) {
		this.page = page;
	}

	@Override
	public void run() {
		Toast.makeText(page, "图片处理失败，请重新选择", Toast.LENGTH_SHORT).show();
	}
}
