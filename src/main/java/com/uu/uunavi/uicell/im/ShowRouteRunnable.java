/*
 * A UI-thread task that calls fitMapToMembers so the map frames both people.
 */
package com.uu.uunavi.uicell.im;

/**
 * 两人的位置都有了（界面线程）：地图缩放到能看见两人
 */
class ShowRouteRunnable implements Runnable {

	private final CellIMConversation activity;

	ShowRouteRunnable(CellIMConversation activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.fitMapToMembers();
	}
}
