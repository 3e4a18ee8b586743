package com.uu.uunavi.uicell.balloon;

/**
 * On the UI thread: the record panel's recording mark stops and its time clears.
 */
class ClearReplyTask implements Runnable {

	private final CellBalloonMain activity;

	ClearReplyTask(CellBalloonMain activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.recordIcon.clearAnimation();
		activity.recordTimeText.setText("");
	}
}
