/*
 * When the input gains focus, the message list switches to always-scroll transcript mode, and an
 * open extra panel is hidden with resetAdapter, as in InputClickListener. Losing focus changes
 * nothing.
 */
package com.uu.uunavi.uicell;

import android.view.View;
import android.widget.ListView;

/**
 * 输入框得到焦点：列表随新内容滚到底，收起更多面板
 */
class InputFocusListener implements View.OnFocusChangeListener {

	private final CellFeedback feedback;

	InputFocusListener(CellFeedback feedback) {
		this.feedback = feedback;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			feedback.messageList.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
			if (feedback.extraPanel.getVisibility() == View.VISIBLE) {
				feedback.extraPanel.setVisibility(View.GONE);
				feedback.resetAdapter();
			}
		}
	}
}
