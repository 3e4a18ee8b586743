/*
 * Callback for an audio load, carrying the audio entity and whether loading succeeded.
 */
package com.uu.engine.user.sns.data.listener;

import com.uu.engine.user.sns.bean.communication.SNSAudioContextEntity;

/**
 * 朋友圈语音取完的回调（在下载的线程里调用）：成功时语音带上本地文件
 */
public interface SnsAudioListener {

	void onAudioLoaded(SNSAudioContextEntity audio, boolean success);
}
