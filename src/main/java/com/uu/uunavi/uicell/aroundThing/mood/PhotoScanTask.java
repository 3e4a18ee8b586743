package com.uu.uunavi.uicell.aroundThing.mood;

/**
 * The picker's first scan of the phone's photos (run by the task dispatcher); the grid is then
 * built on the UI thread.
 */
final class PhotoScanTask implements Runnable {

	private final CellMoodAddPhoto page;

	PhotoScanTask(CellMoodAddPhoto page) {
		this.page = page;
	}

	@Override
	public void run() {
		page.loadPhotos();
		page.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				page.buildPhotoItems();
				page.refreshPhotoGrid();
			}
		});
	}
}
