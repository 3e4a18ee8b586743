package com.uu.engine.user.audio;

/**
 * 播放状态的回调：source 为正在放的文件路径（或资源的 "res:ID"）
 */
public interface AudioPlayerListener {

	void onPlayStarted(String source);

	/** 放完、被停下或放不了 */
	void onPlayStopped(String source);
}
