package com.uu.uunavi.uicell.im.actor;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 会话输入框的文字变了：有字时显示“发送”，没字时显示加号
 */
class InputTextWatcher implements TextWatcher {

	private final IMConversationBottomPanelActor panel;

	InputTextWatcher(IMConversationBottomPanelActor panel) {
		this.panel = panel;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		panel.updateSendButton();
	}
}
