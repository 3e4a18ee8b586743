/*
 * Closes the keyboard and every bottom-panel layout through hideAllPanels, as a Runnable that can
 * be posted.
 */
package com.uu.uunavi.uicell.im.actor;

/**
 * 离开会话前（界面线程）：收起键盘、表情与附件面板
 */
class HidePanelsRunnable implements Runnable {

	private final IMConversationBottomPanelActor panel;

	HidePanelsRunnable(IMConversationBottomPanelActor panel) {
		this.panel = panel;
	}

	@Override
	public void run() {
		panel.hideAllPanels();
	}
}
