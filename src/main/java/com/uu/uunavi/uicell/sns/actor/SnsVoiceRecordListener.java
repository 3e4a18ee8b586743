package com.uu.uunavi.uicell.sns.actor;

/**
 * The publishing screen behind a record button (SnsBottomRecordActor): the recording was dropped,
 * or it finished with its length in seconds and its file.
 */
public interface SnsVoiceRecordListener {

	void onCancel();

	void onFinish(long seconds, String filePath);
}
