package com.uu.uunavi.uicell.aroundThing.mood;

/**
 * UI-thread part of CellMoodMain.refreshList: the rows are redrawn before the position is
 * restored.
 */
final class RefreshListRunnable implements Runnable {

	private final CellMoodMain page;

	RefreshListRunnable(CellMoodMain page) {
		this.page = page;
	}

	@Override
	public void run() {
		page.refreshAdapter();
	}
}
