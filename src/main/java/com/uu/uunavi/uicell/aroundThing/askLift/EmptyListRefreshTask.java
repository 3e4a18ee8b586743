package com.uu.uunavi.uicell.aroundThing.askLift;

/**
 * The participate page has no rows yet: the footer turns and the first page is asked for again.
 */
final class EmptyListRefreshTask implements Runnable {

	private final CellAskLifeMyParticipatePage page;

	EmptyListRefreshTask(CellAskLifeMyParticipatePage page) {
		this.page = page;
	}

	@Override
	public void run() {
		page.footerIcon.startAnimation(page.loadingAnimation);
		page.loadFirstPage();
	}
}
