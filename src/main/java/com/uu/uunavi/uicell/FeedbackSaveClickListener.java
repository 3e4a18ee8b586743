/*
 * Saves the trimmed input as the text remark. Any recorded voice file is deleted, because the
 * photo keeps one remark kind only. The text is then shown under the photo and the screen moves to
 * state 104.
 */
package com.uu.uunavi.uicell;

import android.view.View;

import com.uu.engine.social.feedback.FeedbackFiles;
import com.uu.engine.social.feedback.model.RemarkInfo;

/**
 * 保存文字评价：记下文字（替掉录音评价），显示在照片下
 */
class FeedbackSaveClickListener implements View.OnClickListener {

	private final CellFeedbackPictureWithRemark screen;

	FeedbackSaveClickListener(CellFeedbackPictureWithRemark screen) {
		this.screen = screen;
	}

	@Override
	public void onClick(View v) {
		String text = screen.remarkEdit.getText().toString().trim();
		// Input made only of spaces is ignored, matching the save button that
		// FeedbackRemarkWatcher disables.
		if (text.length() == 0) {
			return;
		}
		screen.remarkCache = text;
		screen.remarkInfo = new RemarkInfo();
		screen.remarkInfo.text = text;
		if (screen.hasVoice) {
			FeedbackFiles.delete(screen.cachePath);
			screen.hasVoice = false;
		}
		screen.remarkText.setText(text);
		screen.state = 104;
		screen.applyState();
	}
}
