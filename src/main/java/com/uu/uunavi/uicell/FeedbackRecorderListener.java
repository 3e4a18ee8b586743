/*
 * Handles the end of a VoiceRecorder run. A finished recording becomes the only remark: the
 * earlier voice file is deleted unless its path is the same, the text remark is dropped, and whole
 * seconds are shown. A cancel clears hasVoice only when it concerns the current cachePath.
 */
package com.uu.uunavi.uicell;

import com.uu.engine.social.feedback.FeedbackFiles;
import com.uu.engine.social.feedback.VoiceRecorderListener;

/**
 * 语音评价录好：替掉文字评价，显示时长；没录成时留在录音层
 */
class FeedbackRecorderListener implements VoiceRecorderListener {

	private final CellFeedbackPictureWithRemark screen;

	FeedbackRecorderListener(CellFeedbackPictureWithRemark screen) {
		this.screen = screen;
	}

	@Override
	public void onRecordFinished(String path, int durationMillis) {
		if (screen.hasVoice && !path.equals(screen.cachePath)) {
			FeedbackFiles.delete(screen.cachePath);
		}
		screen.cachePath = path;
		screen.recordTime = durationMillis;
		screen.hasVoice = true;
		screen.remarkCache = null;
		screen.remarkInfo = null;
		screen.recordIcon.setImageResource(2130837688);
		// Integer division truncates the duration: 5900 ms shows as 5".
		screen.recordTimeText.setText(durationMillis / 1000 + "\"");
		screen.remarkText.setText(durationMillis / 1000 + "\"");
	}

	@Override
	public void onRecordCancelled(String path) {
		if (path.equals(screen.cachePath)) {
			screen.hasVoice = false;
		}
		screen.recordIcon.setImageResource(2130837688);
	}
}
