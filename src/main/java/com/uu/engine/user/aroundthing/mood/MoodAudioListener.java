/*
 * Receives the outcome of MoodManager.downloadAudio, once per call, on its download thread.
 */
package com.uu.engine.user.aroundthing.mood;

import com.uu.engine.user.aroundthing.mood.bean.MoodAudioContextEntity;

/**
 * 心情语音下载完的回调（在下载的线程里调用）：成功时语音带上本地文件
 */
public interface MoodAudioListener {

	void onAudioDownloaded(MoodAudioContextEntity audio, boolean success);
}
