package com.uu.uunavi.uicell.balloon;

import android.view.View;
import android.widget.ImageView;

import com.uu.engine.user.audio.AudioPlayer;
import com.uu.uunavi.R;

/**
 * The publish page's buttons: play or stop the recorded voice, delete it (a second tap on the
 * pressed delete icon), record one instead of writing; a tap elsewhere puts pressed buttons back.
 */
class PublishClickHandler implements View.OnClickListener {

	private final CellBalloonPublish activity;

	PublishClickHandler(CellBalloonPublish activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.sns_voice_btn:
			if (activity.playing) {
				activity.stopVoicePreview();
			} else if (activity.voicePath != null) {
				activity.voicePlayer.play(activity.voicePath, AudioPlayer.MODE_SPEAKER);
				((ImageView) v).setImageResource(R.drawable.sns_voice_play);
			}
			break;
		case R.id.sns_voice_icon:
			if (activity.voiceIconState == 0) {
				activity.voiceIconState = 1;
				activity.voiceIcon.setImageResource(R.drawable.btn_unified_play_gray);
			} else {
				activity.stopVoicePreview();
				activity.voiceIconState = 0;
				activity.voiceIcon.setImageResource(R.drawable.sns_voice_play);
				activity.voicePanel.setVisibility(View.GONE);
				activity.onCancel();
				activity.updateSendButton();
			}
			break;
		case R.id.sns_send_button:
			activity.switchActor.hideKeyboard();
			activity.recordActor.setVisibility(View.VISIBLE);
			break;
		default:
			activity.resetPlayState();
			break;
		}
	}
}
