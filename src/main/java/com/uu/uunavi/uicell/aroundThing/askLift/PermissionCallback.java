package com.uu.uunavi.uicell.aroundThing.askLift;

/**
 * On first showing, reads the phone's photos off the main thread, then fills the grid.
 */
final class PermissionCallback implements Runnable {

	private final CellAskLifeAddPhoto page;

	PermissionCallback(CellAskLifeAddPhoto page) {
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
