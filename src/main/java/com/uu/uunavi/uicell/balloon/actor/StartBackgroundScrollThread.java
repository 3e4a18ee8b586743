package com.uu.uunavi.uicell.balloon.actor;

/**
 * Starts a balloon's flight: the background is put at its bottom and starts to scroll (the scene
 * reports 103).
 */
class StartBackgroundScrollThread extends Thread {

	private final BalloonMainView view;

	StartBackgroundScrollThread(BalloonMainView view) {
		this.view = view;
	}

	@Override
	public void run() {
		view.layout.setTop(view.layout.getBottomY());
		view.setIsScrollBackground(true);
	}
}
