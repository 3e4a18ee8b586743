/*
 * Appends the cached moments under the page's lock, then posts RefreshRunnable to redraw on the UI
 * thread.
 */
package com.uu.uunavi.uicell.sns;

/**
 * 自己的朋友圈主页（在工作线程里）：先把本机留着的自己的动态放进列表
 */
class LoadMomentsRunnable implements Runnable {

	private final CellSnsMyhistoryPage activity;

	LoadMomentsRunnable(CellSnsMyhistoryPage activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		synchronized (activity.lock) {
			activity.moments.addAll(activity.mSnsManager.getUserMoments(activity.uucode));
		}
		activity.runOnUiThread(new RefreshRunnable(activity));
	}
}
