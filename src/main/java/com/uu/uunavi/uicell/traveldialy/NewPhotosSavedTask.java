/*
 * Can be run from any thread, because releasePhoto is always posted to the UI thread, where the
 * preview image lives.
 */
package com.uu.uunavi.uicell.traveldialy;

/**
 * 记录存好、本页关闭之后：放掉预览用的大图
 */
class NewPhotosSavedTask implements Runnable {

	private final CellNoteNewPhotos activity;

	NewPhotosSavedTask(CellNoteNewPhotos activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				activity.releasePhoto();
			}
		});
	}
}
