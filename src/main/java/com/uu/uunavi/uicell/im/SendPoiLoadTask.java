/*
 * Fetches friends on a worker thread. Unless the page is finishing by then, it feeds them to the
 * send-location page's letter index on the UI thread and rebuilds the rows.
 */
package com.uu.uunavi.uicell.im;

import com.uu.engine.user.im.ImContactManager;

/**
 * 在工作线程里取邻友，做成带首字母的行，再回到界面线程显示
 */
class SendPoiLoadTask implements Runnable {

	private final CellIMSendPoi activity;

	SendPoiLoadTask(CellIMSendPoi activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		final java.util.List friends = ImContactManager.getInstance().getFriends();
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (activity.isFinishing()) {
					return;
				}
				activity.setIndexData(friends);
				activity.buildRows();
			}
		});
	}
}
