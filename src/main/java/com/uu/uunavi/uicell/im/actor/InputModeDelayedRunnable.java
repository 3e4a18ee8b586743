/*
 * When run, it only calls showKeyboard on the bottom panel it was built with.
 */
package com.uu.uunavi.uicell.im.actor;

/**
 * 回到文字输入的第二步（布局变过之后）：弹出键盘
 */
class InputModeDelayedRunnable implements Runnable {

	private final IMConversationBottomPanelActor panel;

	InputModeDelayedRunnable(IMConversationBottomPanelActor panel) {
		this.panel = panel;
	}

	@Override
	public void run() {
		panel.showKeyboard();
	}
}
