package com.uu.uunavi.uicell.im;

/**
 * 对方已成为悠密（界面线程）：关掉等待框，按新的关系重新显示
 */
class ConfidantsAddedRunnable implements Runnable {

	private final CellIMPersonDetail activity;

	ConfidantsAddedRunnable(CellIMPersonDetail activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.dismissDialog();
		activity.refreshViews();
	}
}
