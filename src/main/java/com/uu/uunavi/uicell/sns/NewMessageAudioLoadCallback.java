/*
 * One callback per page, holding no item state; it works on the audio entity it is given. On
 * success it plays unless the page is finishing. On failure, or while finishing, it only redraws
 * the adapter so the new flags show.
 */
package com.uu.uunavi.uicell.sns;

import com.uu.engine.user.sns.bean.communication.SNSAudioContextEntity;
import com.uu.engine.user.sns.data.listener.SnsAudioListener;

/**
 * 新消息页：评论的语音下载完（在下载的线程里）时在UI线程上放它；下载不了时标出失败
 */
class NewMessageAudioLoadCallback implements SnsAudioListener {

	private final CellSnsNewMessagePage page;

	NewMessageAudioLoadCallback(CellSnsNewMessagePage page) {
		this.page = page;
	}

	@Override
	public void onAudioLoaded(final SNSAudioContextEntity audio, final boolean success) {
		page.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				audio.isLoadingRecord = false;
				audio.isLoadFailed = !success;
				if (success && !page.isFinishing()) {
					page.play(audio, audio.getLocalSource());
				} else {
					page.adapter.notifyDataSetChanged();
				}
			}
		});
	}
}
