/*
 * Calls refreshViews on the person detail page. It carries no data, so it shows whatever the page
 * holds when it runs.
 */
package com.uu.uunavi.uicell.im;

/**
 * 用户资料有变（界面线程）：重新显示
 */
class RefreshUserInfoRunnable implements Runnable {

	private final CellIMPersonDetail activity;

	RefreshUserInfoRunnable(CellIMPersonDetail activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.refreshViews();
	}
}
