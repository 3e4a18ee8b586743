/*
 * Deletes a remark with two taps. The first tap only arms the button by setting its state field to
 * 2 and swapping its icon. The second tap clears the text and voice remark and returns to state
 * 100. Subclasses reuse onClick and override state() and confirm() so they point at another
 * button's fields.
 */
package com.uu.uunavi.uicell;

import android.view.View;

import com.uu.engine.social.feedback.FeedbackFiles;

/**
 * 评价层的删除按钮：第一下变成确认删除，再点一下删掉这条评价回到照片
 */
class FeedbackOptionOneClickListener implements View.OnClickListener {

	final CellFeedbackPictureWithRemark screen;

	FeedbackOptionOneClickListener(CellFeedbackPictureWithRemark screen) {
		this.screen = screen;
	}

	@Override
	public void onClick(View v) {
		if (state() == 2) {
			screen.remarkCache = null;
			screen.remarkInfo = null;
			screen.remarkEdit.setText("");
			screen.remarkText.setText("");
			// Only a recorded voice remark has a file at cachePath. That is why the file is
			// deleted only while hasVoice is set.
			if (screen.hasVoice) {
				FeedbackFiles.delete(screen.cachePath);
				screen.hasVoice = false;
			}
			screen.state = 100;
			screen.applyState();
		} else {
			confirm();
		}
	}

	int state() {
		return screen.optionOneState;
	}

	/** 变成确认删除 */
	void confirm() {
		screen.optionOneState = 2;
		screen.optionOneIcon.setImageResource(2130837665);
	}
}
