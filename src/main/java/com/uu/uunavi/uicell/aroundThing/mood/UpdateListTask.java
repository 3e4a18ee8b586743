package com.uu.uunavi.uicell.aroundThing.mood;

/**
 * UI-thread part of the participate page's updateList (and of its countdown ticks and stopped
 * voices): the rows are redrawn from the rebuilt items.
 */
final class UpdateListTask implements Runnable {

	private final CellMyParticipatePage page;

	UpdateListTask(CellMyParticipatePage page) {
		this.page = page;
	}

	@Override
	public void run() {
		page.refreshAdapter();
	}
}
