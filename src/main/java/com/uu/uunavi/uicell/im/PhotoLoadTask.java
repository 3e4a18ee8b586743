/*
 * Runs on the UI thread when a head-photo download finishes. It shows the downloaded file, or the
 * default photo when path is null.
 */
package com.uu.uunavi.uicell.im;

/**
 * 头像大图下载好了（界面线程）：读出它并显示；没下到时显示默认头像
 */
class PhotoLoadTask implements Runnable {

	private final CellIMLookHeadPhoto activity;

	private final String path;

	PhotoLoadTask(CellIMLookHeadPhoto activity, String path) {
		this.activity = activity;
		this.path = path;
	}

	@Override
	public void run() {
		// Only the most recently posted task may act, and not once the page is finishing. A stale
		// task returns early, and only the current one clears pendingTask.
		if (activity.pendingTask != this || activity.isFinishing()) {
			return;
		}
		activity.pendingTask = null;
		if (path == null) {
			activity.showDefaultPhoto();
			return;
		}
		activity.photoPath = path;
		activity.loadSourceImage();
		activity.showImage(activity.sourceBitmap);
	}
}
