/*
 * Holds one index and, when run, passes it to the page's showActor. No range check is done here.
 */
package com.uu.uunavi.uicell.base;

/**
 * 在界面线程上显示列表里第 index 个气泡
 */
class ShowActorIndexRunnable implements Runnable {

	private final CellViewBase activity;

	private final int index;

	ShowActorIndexRunnable(CellViewBase activity, int index) {
		this.activity = activity;
		this.index = index;
	}

	@Override
	public void run() {
		activity.showActor(index);
	}
}
