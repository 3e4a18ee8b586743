package com.uu.uunavi.uicell.balloon;

import java.util.TimerTask;

/**
 * A while after the bars were shown: they hide again.
 */
class HideBarTask extends TimerTask {

	private final CellBalloonMain activity;

	HideBarTask(CellBalloonMain activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				activity.hideBar();
			}
		});
	}
}
