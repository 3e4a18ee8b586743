/*
 * Runs on the downloader's thread and moves the result to the UI thread, where it clears the
 * entity's loading flag and records any failure. Playback starts only when the download succeeded
 * and the detail page still has this entity as its current audio, so a clip the user has moved
 * away from stays silent.
 */
package com.uu.uunavi.uicell.sns;

import com.uu.engine.user.sns.bean.communication.SNSAudioContextEntity;
import com.uu.engine.user.sns.data.listener.SnsAudioListener;
import com.uu.uunavi.uicell.im.util.ChatUtils;

/**
 * 动态详情：评论的语音下载完（在下载的线程里）时，这条还是点着的就放；下载不了时标出失败
 */
class CommentAudioDownloadCallback implements SnsAudioListener {

	private final CellSnsDetail activity;

	private final SNSAudioContextEntity entity;

	CommentAudioDownloadCallback(CellSnsDetail activity, SNSAudioContextEntity entity) {
		this.activity = activity;
		this.entity = entity;
	}

	@Override
	public void onAudioLoaded(final SNSAudioContextEntity audio, final boolean success) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				entity.isLoadingRecord = false;
				entity.isLoadFailed = !success;
				if (success && activity.currentAudioEntity == entity) {
					activity.startAudioPlay(entity);
					ChatUtils.beginAudioPlayback();
					activity.audioPlayer.play(audio.getLocalSource(), activity.playMode);
				}
				// Redraws in every case so that the loading or failed state shows.
				activity.refreshCommentAdapter();
			}
		});
	}
}
