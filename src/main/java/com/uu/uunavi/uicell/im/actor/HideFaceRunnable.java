/*
 * Closes the bottom panel's face layout, wrapped as a Runnable so it can be posted to run later.
 */
package com.uu.uunavi.uicell.im.actor;

/**
 * 收起表情面板（在界面线程）
 */
class HideFaceRunnable implements Runnable {

	private final IMConversationBottomPanelActor panel;

	HideFaceRunnable(IMConversationBottomPanelActor panel) {
		this.panel = panel;
	}

	@Override
	public void run() {
		panel.hideFaceLayout();
	}
}
