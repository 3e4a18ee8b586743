package com.uu.uunavi.uicell.balloon;

/**
 * The send button follows what the balloon holds now.
 */
class RefreshSendTask implements Runnable {

	private final CellBalloonPublish activity;

	RefreshSendTask(CellBalloonPublish activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.updateSendButton();
	}
}
