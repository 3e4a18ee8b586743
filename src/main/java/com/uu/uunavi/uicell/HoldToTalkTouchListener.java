/*
 * Runs a press-and-hold voice message. ACTION_DOWN picks a random .amr path, shows the record
 * panel, and starts an AudioRecorder whose callbacks light the volume bars and show the seconds.
 * ACTION_MOVE marks the message as cancelled while the finger is above the button. ACTION_UP or
 * ACTION_CANCEL stops the recorder, then discards the file, rejects it as shorter than 1000 ms, or
 * sends it. The shared state lives in CellFeedback fields, while this listener holds the recorder.
 */
package com.uu.uunavi.uicell;

import android.view.MotionEvent;
import android.view.View;

import com.uu.engine.common.util.FileConstants;
import com.uu.engine.common.util.StoragePaths;
import com.uu.uunavi.biz.feedback.AudioRecorder;

import java.io.File;
import java.util.UUID;

/**
 * 按住说话：按下开始录音，上滑到按钮外松开取消，松开时不足1秒提示太短，否则发出这段语音
 */
class HoldToTalkTouchListener implements View.OnTouchListener {

	private final CellFeedback feedback;

	private AudioRecorder recorder;

	HoldToTalkTouchListener(CellFeedback feedback) {
		this.feedback = feedback;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			feedback.dismissPopup();
			// A dashless random UUID gives each press its own file name.
			File dir = new File(StoragePaths.rootPath + FileConstants.SEPARATOR + "feedback" + FileConstants.SEPARATOR + "voice");
			dir.mkdirs();
			feedback.recordFilePath = dir.getAbsolutePath() + FileConstants.SEPARATOR
					+ UUID.randomUUID().toString().replace("-", "") + ".amr";
			feedback.voiceCanceled = false;
			feedback.recording = true;
			feedback.recordReady = false;
			feedback.recordPanel.setVisibility(View.VISIBLE);
			feedback.recordHintLayout.setVisibility(View.VISIBLE);
			feedback.volumeLayout.setVisibility(View.VISIBLE);
			feedback.recordStatusText.setText("向上滑动，取消发送");
			feedback.holdToTalkButton.setText("松开结束");
			recorder = new AudioRecorder(feedback.recordFilePath, 60000);
			recorder.setListener(new AudioRecorder.VolumeListener() {
				@Override
				public void onVolumeChanged(int amplitude, int second) {
					// amplitude 0..32767 lights 0..8 bars
					int bars = Math.min(8, amplitude * 8 / 32768 + 1);
					// Example: an amplitude of 16384 gives 16384*8/32768+1 = 5, so the first 5
					// bars show.
					for (int i = 0; i < feedback.volumeBars.length; i++) {
						feedback.volumeBars[i].setVisibility(i < bars ? View.VISIBLE : View.INVISIBLE);
					}
					feedback.recordTimeText.setText(String.valueOf(second));
				}
			});
			recorder.start();
			break;
		case MotionEvent.ACTION_MOVE:
			// getY is relative to the button, so a negative value means the finger is above its
			// top edge.
			feedback.voiceCanceled = event.getY() < 0;
			feedback.volumeLayout.setVisibility(feedback.voiceCanceled ? View.INVISIBLE : View.VISIBLE);
			feedback.recordStatusText.setText(feedback.voiceCanceled ? "松开手指，取消发送" : "向上滑动，取消发送");
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// An UP without a running recording, for example a second UP after the recorder was
			// cleared, does nothing.
			if (!feedback.recording || recorder == null) {
				break;
			}
			feedback.recording = false;
			long duration = recorder.stop();
			recorder = null;
			if (feedback.voiceCanceled) {
				new File(feedback.recordFilePath).delete();
				CellFeedback.hideRecordPanelWithSound(feedback);
			} else if (duration < 1000) {
				new File(feedback.recordFilePath).delete();
				CellFeedback.showRecordTooShort(feedback);
			} else {
				CellFeedback.sendRecordedVoice(feedback, duration);
			}
			// recordReady is set after each of the three outcomes.
			feedback.recordReady = true;
			break;
		default:
			break;
		}
		// Returns false so the button's own touch handling still runs.
		return false;
	}
}
