package com.uu.uunavi.uicell.balloon;

import android.view.View;

/**
 * On the UI thread: the record panel shows, its time empty.
 */
class ShowRecordPanelTask implements Runnable {

	private final CellBalloonMain activity;

	ShowRecordPanelTask(CellBalloonMain activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.recordTimeText.setText("");
		activity.recordPanel.setVisibility(View.VISIBLE);
	}
}
