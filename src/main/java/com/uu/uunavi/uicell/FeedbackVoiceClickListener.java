/*
 * A tap on the remark under the photo does one of two things. For a voice remark, it starts or
 * cancels a VoiceTask for cachePath. For a text remark, it copies the shown text into the input
 * and returns to text entry, state 102.
 */
package com.uu.uunavi.uicell;

import android.view.View;

import com.uu.engine.social.feedback.VoiceTask;

/**
 * 点照片下的评价：是录音时放一遍或停下，是文字时回到文字输入
 */
class FeedbackVoiceClickListener implements View.OnClickListener {

	private final CellFeedbackPictureWithRemark screen;

	FeedbackVoiceClickListener(CellFeedbackPictureWithRemark screen) {
		this.screen = screen;
	}

	@Override
	public void onClick(View v) {
		if (screen.hasVoice && screen.cachePath != null) {
			// A non-null voiceTask means playback was started here, so this tap cancels it and the
			// next tap starts a new one.
			if (screen.voiceTask != null) {
				screen.voiceTask.cancel();
				screen.voiceTask = null;
				screen.isPlaying = false;
			} else {
				screen.voiceTask = new VoiceTask(screen.cachePath);
				screen.voiceTask.start();
				screen.isPlaying = true;
			}
		} else {
			screen.remarkEdit.setText(screen.remarkText.getText());
			screen.remarkEdit.setSelection(screen.remarkText.getText().length());
			screen.state = 102;
			screen.applyState();
		}
	}
}
