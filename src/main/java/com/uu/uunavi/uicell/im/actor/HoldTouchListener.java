/*
 * Drives recording for the hold-to-talk button. A down event starts a recorder writing to a new
 * file in the conversation's audio directory, move events toggle a pending cancel, and an up or
 * cancel event ends the recording. The recording state (recording, pendingCancel, recorder,
 * audioFilePath, lastPressTime) lives on the bottom panel, and finish reads it.
 */
package com.uu.uunavi.uicell.im.actor;

import android.view.MotionEvent;
import android.view.View;

import com.uu.engine.common.util.IdGenerator;
import com.uu.engine.user.audio.VoiceRecorder;
import com.uu.engine.user.im.ImManager;
import com.uu.uunavi.R;

/**
 * 按住说话：按下开始录音；手指滑到按钮上方时松开即取消；松开时按得太短的提示“时间太短”，否则发出这段语音
 */
class HoldTouchListener implements View.OnTouchListener {

	private final IMConversationBottomPanelActor panel;

	HoldTouchListener(IMConversationBottomPanelActor panel) {
		this.panel = panel;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			start();
			return true;
		case MotionEvent.ACTION_MOVE:
			if (panel.recording) {
				// getY is relative to the button, so a negative value means the finger is above
				// its top edge; moving back down clears the cancel.
				setCancelPending(event.getY() < 0);
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			finish();
			return true;
		default:
			return false;
		}
	}

	private void start() {
		panel.lastPressTime = System.currentTimeMillis();
		panel.playStartSound();
		panel.recording = true;
		panel.pendingCancel = false;
		ImManager.getInstance().setRecordingState(true);
		panel.audioFilePath = panel.fileManager.getAudioDirectory(panel.recordListener.getConversationId())
				+ "/" + IdGenerator.generate();
		// Recording is capped at 120000, matching the 120-second countdown text set below.
		panel.recorder = new VoiceRecorder(panel.audioFilePath, 120000);
		panel.recorder.setListener(new RecordFinishListener(panel));
		panel.recorder.start();
		panel.recordLayout.setVisibility(View.VISIBLE);
		panel.voiceLayout.setVisibility(View.VISIBLE);
		panel.timerLayout.setVisibility(View.VISIBLE);
		panel.waveLayout.setVisibility(View.VISIBLE);
		panel.voiceIcon.setImageResource(R.drawable.uu_chatrecord_voice_ic);
		panel.countdownText.setText("剩余时间：120''");
		setCancelPending(false);
		panel.holdToTalkButton.setText("松开 结束");
		panel.disableToolbar();
	}

	private void setCancelPending(boolean cancel) {
		panel.pendingCancel = cancel;
		if (cancel) {
			panel.hintText.setText("松开手指，取消发送");
			panel.hintText.setTextColor(panel.getResources().getColor(R.color.red));
		} else {
			panel.hintText.setText("手指上滑，取消发送");
			panel.hintText.setTextColor(panel.getResources().getColor(R.color.text_color_gray));
		}
	}

	private void finish() {
		// Ignores a second up or cancel event after recording has already ended.
		if (!panel.recording) {
			return;
		}
		panel.recording = false;
		ImManager.getInstance().setRecordingState(false);
		panel.enableToolbar();
		// A pending cancel discards the file without sending and resets the panel quietly.
		if (panel.pendingCancel) {
			panel.recorder.cancel();
			panel.playCancelSound();
			panel.resetPanelSilently();
			return;
		}
		if (panel.isPressTooShort()) {
			panel.recorder.cancel();
			panel.showTooShortWarning();
			return;
		}
		long duration = panel.recorder.stop();
		// A duration under 1000 returned by stop is shown as too short instead of being sent.
		if (duration < 1000) {
			panel.showTooShortWarning();
		} else {
			panel.onRecordFinished(duration);
		}
	}
}
