/*
 * After every edit, including clearing the box, asks the bottom panel to work out again which of
 * send and plus to show.
 */
package com.uu.uunavi.uicell.im.actor;

import android.text.Editable;

import com.uu.uunavi.uicell.base.AfterTextWatcher;

/**
 * 会话输入框的文字变了：有字时显示“发送”，没字时显示加号
 */
class InputTextWatcher extends AfterTextWatcher {

	private final IMConversationBottomPanelActor panel;

	InputTextWatcher(IMConversationBottomPanelActor panel) {
		this.panel = panel;
	}

	@Override
	public void afterTextChanged(Editable s) {
		panel.updateSendButton();
	}
}
