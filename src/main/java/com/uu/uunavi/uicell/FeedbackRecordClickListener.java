/*
 * Toggles recording of a voice remark. A tap while the recorder runs stops it. Otherwise the tap
 * creates a new VoiceRecorder that writes a timestamp-named .amr file in the feedback voice
 * folder, with 60000 as its second argument. Results go to FeedbackRecorderListener.
 */
package com.uu.uunavi.uicell;

import android.view.View;

import com.uu.engine.common.util.StoragePaths;
import com.uu.engine.user.audio.VoiceRecorder;

import java.io.File;

/**
 * 录音层：点一下开始录语音评价，再点一下停下（录好的交给 FeedbackRecorderListener）
 */
class FeedbackRecordClickListener implements View.OnClickListener {

	private final CellFeedbackPictureWithRemark screen;

	FeedbackRecordClickListener(CellFeedbackPictureWithRemark screen) {
		this.screen = screen;
	}

	@Override
	public void onClick(View v) {
		if (screen.recorder != null && screen.recorder.isRunning()) {
			screen.recorder.stop();
			screen.recordIcon.setImageResource(2130837688);
			return;
		}
		File dir = new File(StoragePaths.rootPath + File.separator + "feedback" + File.separator + "voice");
		// The result of mkdirs is ignored, because a folder that already exists is enough.
		dir.mkdirs();
		// The previous recorder is released before its reference is overwritten.
		if (screen.recorder != null) {
			screen.recorder.release();
		}
		screen.recorder = new VoiceRecorder(new File(dir, System.currentTimeMillis() + ".amr").getPath(), 60000);
		screen.recorder.setListener(new FeedbackRecorderListener(screen));
		screen.recorder.start();
	}
}
