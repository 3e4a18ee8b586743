/*
 * Reads the input box, skips text that is empty or only whitespace, and otherwise sends the text
 * untrimmed.
 */
package com.uu.uunavi.uicell.im.actor;

/**
 * 点了“发送”（界面线程）：输入框里不是空白的文字作为消息发出，清空输入框
 */
class SendRunnable implements Runnable {

	private final IMConversationBottomPanelActor panel;

	SendRunnable(IMConversationBottomPanelActor panel) {
		this.panel = panel;
	}

	@Override
	public void run() {
		String text = panel.editText.getText().toString();
		if (text.trim().length() == 0) {
			return;
		}
		panel.recordListener.sendText(text);
		panel.editText.setText("");
		// The emptied box turns the send button back into the plus.
		panel.updateSendButton();
	}
}
