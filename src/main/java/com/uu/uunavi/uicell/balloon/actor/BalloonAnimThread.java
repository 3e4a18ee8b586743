package com.uu.uunavi.uicell.balloon.actor;

/**
 * Moves the balloon scene while it is shown, every 30 ms: a balloon flying off (11) or being caught
 * (12) rises and the background scrolls up, its wave fading in; afterwards (14, 15) the background
 * scrolls back down. BalloonMainView switches the states and reports their ends.
 */
class BalloonAnimThread extends Thread {

	private static final int STEP = 6;

	private final BalloonMainView view;

	BalloonAnimThread(BalloonMainView view) {
		this.view = view;
	}

	@Override
	public void run() {
		BalloonLayout layout = view.layout;
		while (view.running) {
			if (view.isScrollBackground()) {
				switch (view.getCurrentBalloonState()) {
				case 11:
					layout.setTop(Math.max(0, layout.getTop() - STEP));
					layout.setRotateY(layout.getRotateY() - STEP);
					layout.setAlpha(Math.min(255, layout.getAlpha() + 8));
					break;
				case 12:
					layout.setTop(Math.max(0, layout.getTop() - STEP));
					layout.setPopY(layout.getPopY() - STEP);
					break;
				case 14:
				case 15:
					layout.setTop(Math.min(layout.getBottomY(), layout.getTop() + STEP));
					break;
				default:
					break;
				}
			}
			try {
				Thread.sleep(30L);
			} catch (InterruptedException e) {
				return;
			}
		}
	}
}
