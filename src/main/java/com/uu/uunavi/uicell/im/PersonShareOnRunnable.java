/*
 * Hides the tool panel and, when a shared point is known, marks it on the map. A null sharedPoint
 * leaves only the panel hidden.
 */
package com.uu.uunavi.uicell.im;

/**
 * 进地图时已和对方在共享（界面线程）：收起工具条，标出对方最后的位置
 */
class PersonShareOnRunnable implements Runnable {

	private final CellIMConversation activity;

	PersonShareOnRunnable(CellIMConversation activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		CellIMConversation.setToolPanelVisible(activity, false);
		if (activity.sharedPoint != null) {
			CellIMConversation.addPickedPointMarker(activity, activity.sharedPoint);
		}
	}
}
