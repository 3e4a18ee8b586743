/*
 * Drives voice comments on the comment panel from a single touch gesture. A press sets the shared
 * actor's flags and starts a VoiceRecorder on a fresh path, and a move toggles the cancel state
 * shown on the panel. A release or cancel stops the recorder and chooses between send, drop and
 * too short by the recorded length. All state lives in the SnsDetailBottomPanelActor, so
 * voiceReady and recording decide which events act.
 */
package com.uu.uunavi.uicell.sns.actor;

import android.view.MotionEvent;
import android.view.View;

import com.uu.engine.feedback.FeedbackHelper;
import com.uu.engine.user.audio.VoiceRecorder;
import com.uu.engine.user.sns.SnsManager;
import com.uu.uunavi.R;
import com.uu.uunavi.uicell.im.util.ChatUtils;
import com.uu.uunavi.uicommon.DensityUtil;

import java.io.File;

/**
 * Comment panel, "press to talk": pressing starts a recording of at most a minute; sliding the
 * finger up marks it to be dropped; letting go sends it, drops it, or warns that it was shorter
 * than a second.
 */
class PressTalkTouchListener implements View.OnTouchListener {

	private static final int MAX_MILLIS = 60 * 1000;

	private final SnsDetailBottomPanelActor actor;

	PressTalkTouchListener(SnsDetailBottomPanelActor actor) {
		this.actor = actor;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// start clears voiceReady, so a second press does nothing until the actor sets it
			// back.
			if (actor.voiceReady && !actor.recording) {
				start();
			}
			return true;
		case MotionEvent.ACTION_MOVE:
			if (actor.recording) {
				// getY is relative to the button and is negative above its top. At a density of 2,
				// 50dp is 100px, so a finger at -120 marks the recording to be dropped.
				boolean cancel = event.getY() < -DensityUtil.dipToPx(actor.context, 50);
				actor.voiceCancelled = cancel;
				actor.cancelLayout.setVisibility(cancel ? View.VISIBLE : View.INVISIBLE);
				actor.volumeLayout.setVisibility(cancel ? View.INVISIBLE : View.VISIBLE);
				actor.voiceTipText.setText(cancel ? "松开手指，取消发送" : "手指上滑，取消发送");
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (actor.recording) {
				finish();
			}
			return true;
		default:
			return false;
		}
	}

	private void start() {
		actor.recording = true;
		actor.voiceReady = false;
		actor.voiceStarted = true;
		actor.voiceCancelled = false;
		actor.disableRecording();
		actor.voiceFile = SnsManager.getInstance().getRecordPath();
		ChatUtils.beginAudioPlayback();
		actor.voicePanel.setVisibility(View.VISIBLE);
		actor.cancelLayout.setVisibility(View.INVISIBLE);
		actor.volumeLayout.setVisibility(View.VISIBLE);
		actor.voiceTipText.setText("手指上滑，取消发送");
		actor.voiceTipText.setTextColor(actor.getResources().getColor(R.color.black));
		actor.pressTalkButton.setText("松开 结束");
		new FeedbackHelper(actor.context).vibrate(20);
		actor.voiceRecorder = new VoiceRecorder(actor.voiceFile, MAX_MILLIS);
		actor.voiceRecorder.start();
	}

	private void finish() {
		// The actor's recorder is cleared before stop, so nothing else reuses it. With no recorder
		// the length counts as 0 and the file is dropped.
		VoiceRecorder recorder = actor.voiceRecorder;
		actor.voiceRecorder = null;
		actor.recording = false;
		int millis = recorder == null ? 0 : recorder.stop();
		actor.enableRecording();
		ChatUtils.endAudioPlayback();
		if (actor.voiceCancelled || millis <= 0) {
			if (actor.voiceFile != null) {
				new File(actor.voiceFile).delete();
			}
			actor.resetRecording();
		} else if (millis < 1000) {
			new File(actor.voiceFile).delete();
			actor.showRecordTooShort();
		} else {
			actor.voiceReady = true;
			actor.stopRecording(millis);
		}
	}
}
