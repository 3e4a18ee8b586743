/*
 * A TimerTask run once a second while the detail page plays a moment's audio. Each tick moves to
 * the UI thread and lowers the entity's show length by one. When the next value would be 0 or
 * less, it calls stopRecordTimer and updateAudioView and does not store the value.
 */
package com.uu.uunavi.uicell.sns;

import com.uu.engine.user.sns.bean.communication.SNSAudioContextEntity;
import com.uu.uunavi.uicell.im.util.ChatUtils;

import java.util.TimerTask;

/**
 * 动态详情放动态的语音时每秒一次：语音条上的秒数减一（在UI线程上），到0时停下倒数
 */
class MomentAudioTimerTask extends TimerTask {

	private final CellSnsDetail activity;

	private final SNSAudioContextEntity audio;

	MomentAudioTimerTask(CellSnsDetail activity, SNSAudioContextEntity audio) {
		this.activity = activity;
		this.audio = audio;
	}

	@Override
	public void run() {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Example: a show length of 3 becomes 2 and the text shows 2 seconds, passed as
				// 2000 ms; at 1, left is 0, the timer stops and the stored length stays 1.
				int left = audio.getShowLength() - 1;
				if (left > 0) {
					audio.setShowLength(left);
					activity.audioDurationText.setText(ChatUtils.formatDuration(left * 1000L) + "''");
				} else {
					activity.stopRecordTimer();
					activity.updateAudioView();
				}
			}
		});
	}
}
