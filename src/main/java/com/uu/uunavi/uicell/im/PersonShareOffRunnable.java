/*
 * Makes the conversation's tool panel visible; it changes views, so it is posted to the UI thread.
 */
package com.uu.uunavi.uicell.im;

/**
 * 进地图时和对方还没在共享（界面线程）：显示开始共享的工具条
 */
class PersonShareOffRunnable implements Runnable {

	private final CellIMConversation activity;

	PersonShareOffRunnable(CellIMConversation activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		CellIMConversation.setToolPanelVisible(activity, true);
	}
}
