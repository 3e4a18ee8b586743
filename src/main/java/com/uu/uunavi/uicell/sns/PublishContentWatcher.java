/*
 * Re-evaluates the send button after every edit of the content text, so the button's state follows
 * the text.
 */
package com.uu.uunavi.uicell.sns;

import android.text.Editable;

import com.uu.uunavi.uicell.base.AfterTextWatcher;

/**
 * 发表页的文字变了：重新判断“发送”是否可用
 */
class PublishContentWatcher extends AfterTextWatcher {

	private final CellSnsPublish activity;

	PublishContentWatcher(CellSnsPublish activity) {
		this.activity = activity;
	}

	@Override
	public void afterTextChanged(Editable s) {
		activity.updateSendButton();
	}
}
