/*
 * Sends the typed feedback text through FeedbackManager. On success it clears the input, reloads
 * one more record than is shown and rebuilds the adapter.
 */
package com.uu.uunavi.uicell;

import android.view.View;

import com.uu.engine.cell.feedback.FeedbackConstants;
import com.uu.engine.cell.feedback.FeedbackManager;
import com.uu.engine.cell.feedback.FeedbackStore;
import com.uu.uunavi.uicommon.UIActivity;

/**
 * 发送按钮：把输入的文字存入反馈库并排队发给服务器，清空输入框，列表重读并滚到底
 */
class SendClickListener implements View.OnClickListener {

	private final CellFeedback feedback;

	SendClickListener(CellFeedback feedback) {
		this.feedback = feedback;
	}

	@Override
	public void onClick(View v) {
		feedback.dismissPopup();
		String text = feedback.inputEditText.getText().toString();
		// Blank or whitespace-only text is refused with a toast. Non-blank text is sent untrimmed.
		if (text.trim().length() == 0) {
			UIActivity.showToast("请输入内容");
			return;
		}
		if (FeedbackManager.getInstance().sendText(text).code == FeedbackConstants.RESULT_SUCCESS) {
			feedback.inputEditText.setText("");
			// dataReady stays false while the messages and the adapter are rebuilt.
			feedback.dataReady = false;
			feedback.loadMessages(FeedbackStore.loadLatest(feedback.messages.size() + 1));
			feedback.resetAdapter();
			feedback.dataReady = true;
		} else {
			UIActivity.showToast("发送失败");
		}
	}
}
