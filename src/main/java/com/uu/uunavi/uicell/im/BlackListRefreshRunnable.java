/*
 * Posted through runOnUiThread by the blacklist user-info callback.
 */
package com.uu.uunavi.uicell.im;

/**
 * 界面线程里按现在的黑名单重建列表行
 */
class BlackListRefreshRunnable implements Runnable {

	private final CellIMBlackList activity;

	BlackListRefreshRunnable(CellIMBlackList activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.buildRows();
	}
}
