/*
 * Runs the same rebuild, divider and refresh steps the nearby listener runs after a page loads. It
 * must run on the UI thread because it touches the adapter.
 */
package com.uu.uunavi.uicell.im;

/**
 * 附近的人有变化（界面线程）：重建行并刷新列表
 */
class AroundPeopleRefreshRunnable implements Runnable {

	private final CellIMAroundPeople activity;

	AroundPeopleRefreshRunnable(CellIMAroundPeople activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.buildItems();
		activity.updateDividerHeight();
		activity.refreshAdapter();
	}
}
