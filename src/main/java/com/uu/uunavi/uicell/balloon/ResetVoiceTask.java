package com.uu.uunavi.uicell.balloon;

import android.widget.ImageView;

import com.uu.uunavi.R;
import com.uu.uunavi.uicell.im.util.ChatUtils;

/**
 * On the UI thread: the voice panel shows its play button and the voice's whole length again.
 */
class ResetVoiceTask implements Runnable {

	private final CellBalloonPublish activity;

	ResetVoiceTask(CellBalloonPublish activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		((ImageView) activity.voicePanel.findViewById(R.id.sns_voice_btn)).setImageResource(R.drawable.btn_unified_play_gray);
		activity.voiceTimeText.setText(ChatUtils.formatDuration(activity.voiceDuration * 1000) + "''");
	}
}
