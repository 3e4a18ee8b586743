/*
 * A timer task whose ticks are each moved onto the page's UI thread, so the audio entity's show
 * length, which the comment list reads when it redraws, only ever changes on that thread.
 */
package com.uu.uunavi.uicell.sns;

import com.uu.engine.user.sns.bean.communication.SNSAudioContextEntity;

import java.util.TimerTask;

/**
 * 动态详情放评论的语音时每秒一次：显示的秒数减一（在UI线程上重画），到0为止
 */
class CommentAudioTimerTask extends TimerTask {

	private final CellSnsDetail activity;

	private final SNSAudioContextEntity audio;

	CommentAudioTimerTask(CellSnsDetail activity, SNSAudioContextEntity audio) {
		this.activity = activity;
		this.audio = audio;
	}

	@Override
	public void run() {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Example with 3 seconds left: the ticks show 2, then 1, then 0, and the tick
				// after that stops the timer.
				if (audio.getShowLength() > 0) {
					audio.setShowLength(audio.getShowLength() - 1);
				} else {
					activity.stopPlayTimer();
				}
				activity.refreshCommentAdapter();
			}
		});
	}
}
