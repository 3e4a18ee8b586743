package com.uu.uunavi.uicell.balloon;

/**
 * Just after a balloon was put out: it starts to fly off.
 */
class FlyOffTask implements Runnable {

	private final CellBalloonMain activity;

	FlyOffTask(CellBalloonMain activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// 11: a balloon flying off
		activity.balloonView.setCurrentBalloonState(11);
		activity.balloonView.startPlayback();
	}
}
