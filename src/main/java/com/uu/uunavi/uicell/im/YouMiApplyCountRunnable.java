/*
 * A UI-thread task that calls refreshView only once loaded is set, so an early count does not draw
 * an unloaded list.
 */
package com.uu.uunavi.uicell.im;

/**
 * 新的悠密申请数读到后（界面线程）：列表已显示时重建行，刷新邀请行上的数字
 */
class YouMiApplyCountRunnable implements Runnable {

	private final CellIMYouMi activity;

	YouMiApplyCountRunnable(CellIMYouMi activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (activity.loaded) {
			activity.refreshView();
		}
	}
}
