/*
 * Records a voice comment from the hold-to-talk button's touches, keeping the recorder and the
 * expanded and locked flags on the panel actor: down starts, move decides whether release cancels,
 * up or cancel ends.
 */
package com.uu.uunavi.uicell.aroundThing.mood.actor;

import android.view.MotionEvent;
import android.view.View;

import com.uu.engine.user.aroundthing.mood.MoodManager;
import com.uu.engine.user.audio.VoiceRecorder;

/**
 * The hold-to-talk button: pressing starts a voice comment (with the start tone, input locked),
 * sliding above the button arms cancelling, releasing ends it: cancelled, too short (under a
 * second) or handed to the page.
 */
final class HoldToTalkTouchListener implements View.OnTouchListener {

	/** 心情评论语音最长一分钟 */
	private static final int MAX_MILLIS = 60 * 1000;

	private final MoodDetialBottomPanelActor actor;

	HoldToTalkTouchListener(MoodDetialBottomPanelActor actor) {
		this.actor = actor;
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// A disabled button declines the gesture by returning false, so no later events of it
			// arrive.
			if (!view.isEnabled()) {
				return false;
			}
			actor.startVoiceTip();
			actor.commentText = MoodManager.getInstance().getVoiceFilePath();
			actor.voiceRecorder = new VoiceRecorder(actor.commentText, MAX_MILLIS);
			actor.voiceRecorder.start();
			actor.disableInput();
			actor.expanded = true;
			actor.locked = true;
			actor.voicePanel.setVisibility(View.VISIBLE);
			actor.voiceRow.setVisibility(View.VISIBLE);
			actor.faceRow.setVisibility(View.VISIBLE);
			actor.tipText.setText("手指上滑，取消发送");
			actor.holdToTalkButton.setText("松开 结束");
			return true;
		case MotionEvent.ACTION_MOVE:
			if (actor.expanded) {
				// Y is relative to the button, so a finger above its top edge, say y = -12, clears
				// locked and release cancels.
				actor.locked = event.getY() >= 0;
				actor.tipText.setText(actor.locked ? "手指上滑，取消发送" : "松开手指，取消发送");
			}
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (!actor.expanded || actor.voiceRecorder == null) {
				return true;
			}
			actor.enableInput();
			VoiceRecorder recorder = actor.voiceRecorder;
			// The field is cleared first, so a second up or cancel takes the early return above.
			actor.voiceRecorder = null;
			if (!actor.locked || event.getAction() == MotionEvent.ACTION_CANCEL) {
				recorder.cancel();
				actor.resetState();
				return true;
			}
			int millis = recorder.stop();
			actor.resetState();
			// The value from stop decides: 800 shows the too-short tip, 2300 goes to onRecordTick.
			if (millis < 1000) {
				actor.showTimeTooShort();
			} else {
				actor.onRecordTick(millis);
			}
			return true;
		}
		return false;
	}
}
