package com.uu.uunavi.uicell.sns;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 发表页的文字变了：重新判断“发送”是否可用
 */
class PublishContentWatcher implements TextWatcher {

	private final CellSnsPublish activity;

	PublishContentWatcher(CellSnsPublish activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		activity.updateSendButton();
	}
}
