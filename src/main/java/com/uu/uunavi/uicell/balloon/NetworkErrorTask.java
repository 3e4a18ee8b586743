package com.uu.uunavi.uicell.balloon;

import com.uu.uunavi.uicommon.UIActivity;

/**
 * On the UI thread: there is no network.
 */
class NetworkErrorTask implements Runnable {

	private final CellBalloonMain activity;

	NetworkErrorTask(CellBalloonMain activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		UIActivity.showToast("网络不可用，请检查网络");
	}
}
