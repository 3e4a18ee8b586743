package com.uu.uunavi.uicell.aroundThing.askLift;

/**
 * On first showing, reads the phone's photos off the main thread, then fills the grid.
 */
final class PhotoLoadRunnable implements Runnable {

	private final CellAskLifeAddPhoto page;

	PhotoLoadRunnable(CellAskLifeAddPhoto page) {
		this.page = page;
	}

	@Override
	public void run() {
		page.loadSelectedPhotos();
		page.runOnUiThread(new Runnable() {
			public void run() {
				page.buildGridItems();
				page.refreshGrid();
			}
		});
	}
}
