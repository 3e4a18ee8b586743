package com.uu.uunavi.uicell.balloon;

/**
 * On the UI thread: the record panel's recording mark stops and its time clears.
 */
class ClearRecordPanelTask implements Runnable {

	private final CellBalloonMain activity;

	ClearRecordPanelTask(CellBalloonMain activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.recordIcon.clearAnimation();
		activity.recordTimeText.setText("");
	}
}
