/*
 * The paths are read on the calling thread before the grid work is posted to the UI thread, so the
 * items are never built before the paths exist.
 */
package com.uu.uunavi.uicell.sns;

/**
 * 选图页第一次显示：在工作线程里读出本机相册的图片，再在UI线程上生成并显示图片网格
 */
class InitialLoadTask implements Runnable {

	private final CellSnsAddPhoto activity;

	InitialLoadTask(CellSnsAddPhoto activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.loadImagePaths();
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				activity.buildPhotoItems();
				activity.refreshPhotoGrid();
			}
		});
	}
}
