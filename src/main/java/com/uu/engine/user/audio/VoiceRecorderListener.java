package com.uu.engine.user.audio;

/**
 * 录音结束的回调
 */
public interface VoiceRecorderListener {

	/** 录好了（停下或到了最长时间）：文件与时长（毫秒） */
	void onRecordFinished(String path, int durationMillis);

	/** 没录成（取消或出错），文件已删 */
	void onRecordCancelled(String path);
}
