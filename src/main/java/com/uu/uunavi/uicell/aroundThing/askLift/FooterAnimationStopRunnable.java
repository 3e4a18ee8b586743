package com.uu.uunavi.uicell.aroundThing.askLift;

/**
 * After a load on the participate page: the footer's loading turn stops.
 */
final class FooterAnimationStopRunnable implements Runnable {

	private final CellAskLifeMyParticipatePage page;

	FooterAnimationStopRunnable(CellAskLifeMyParticipatePage page) {
		this.page = page;
	}

	@Override
	public void run() {
		page.footerIcon.clearAnimation();
	}
}
