package com.uu.uunavi.uicell.aroundThing.askLift;

/**
 * On the participate page's thread: the rows are built again from the questions and the list's
 * loading ends.
 */
final class ParticipateListRefreshRunnable implements Runnable {

	private final CellAskLifeMyParticipatePage page;

	ParticipateListRefreshRunnable(CellAskLifeMyParticipatePage page) {
		this.page = page;
	}

	@Override
	public void run() {
		synchronized (page.participateLock) {
			page.refreshAdapter();
		}
		page.listView.finishLoading();
	}
}
