/*
 * Redraws the member overlays only while the conversation's viewState is 1. In any other state a
 * run does nothing.
 */
package com.uu.uunavi.uicell.im;

/**
 * 群成员的位置变了（界面线程）：重画成员的标注
 */
class RefreshMapRunnable implements Runnable {

	private final CellIMConversation activity;

	RefreshMapRunnable(CellIMConversation activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (activity.viewState == 1) {
			activity.refreshMemberOverlay();
		}
	}
}
