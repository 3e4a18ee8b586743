/*
 * Makes two panel calls in a fixed order: the face layout is hidden first, then focus moves to the
 * panel's edit text.
 */
package com.uu.uunavi.uicell.im.actor;

/**
 * 回到文字输入的第一步：收起表情面板，输入框取得焦点
 */
class InputModeRunnable implements Runnable {

	private final IMConversationBottomPanelActor panel;

	InputModeRunnable(IMConversationBottomPanelActor panel) {
		this.panel = panel;
	}

	@Override
	public void run() {
		panel.hideFaceLayout();
		panel.editText.requestFocus();
	}
}
