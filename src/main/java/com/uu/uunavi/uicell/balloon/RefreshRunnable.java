package com.uu.uunavi.uicell.balloon;

/**
 * Reads one's balloons off the main thread into the balloon list.
 */
final class RefreshRunnable implements Runnable {

	private final CellBalloonFlyAndCapture activity;

	RefreshRunnable(CellBalloonFlyAndCapture activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.refreshBalloons();
	}
}
