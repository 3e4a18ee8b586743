package com.uu.uunavi.uicell.traveldialy.actor;

/**
 * 录音面板（CellPublishReportActor）录完的结果
 */
public interface VoiceRecordListener {

	/** 录好了：时长（整秒，太短时为0）与文件 */
	void onVoiceResult(long seconds, String path);

	/** 没录成（取消或不到一秒） */
	void onVoiceResult();
}
