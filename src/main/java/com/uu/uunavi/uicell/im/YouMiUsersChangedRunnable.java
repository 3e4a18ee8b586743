/*
 * Sets loaded before refreshView, so later apply-count updates redraw as well.
 */
package com.uu.uunavi.uicell.im;

/**
 * 悠密列表变了（界面线程）：重建行并刷新
 */
class YouMiUsersChangedRunnable implements Runnable {

	private final CellIMYouMi activity;

	YouMiUsersChangedRunnable(CellIMYouMi activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.loaded = true;
		activity.refreshView();
	}
}
