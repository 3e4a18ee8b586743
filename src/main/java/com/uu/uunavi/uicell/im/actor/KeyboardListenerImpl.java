/*
 * Feeds keyboard events into the bottom panel's shared fields: on show it sets isPanelOpen and the
 * measured height, then resizes the face panel to match; on hide it only clears isPanelOpen.
 */
package com.uu.uunavi.uicell.im.actor;

/**
 * 会话底栏的键盘监听：记下量到的键盘高度，表情面板以它为高
 */
class KeyboardListenerImpl implements KeyboardAwareRelativeLayout.KeyboardListener {

	private final IMConversationBottomPanelActor panel;

	KeyboardListenerImpl(IMConversationBottomPanelActor panel) {
		this.panel = panel;
	}

	@Override
	public void onKeyboardShown(int keyboardHeight) {
		panel.isPanelOpen = true;
		panel.keyboardHeight = keyboardHeight;
		panel.adjustFacePanelHeight();
	}

	@Override
	public void onKeyboardHidden() {
		panel.isPanelOpen = false;
	}
}
