package com.uu.uunavi.uicell.traveldialy.actor;

/**
 * 照片记录（NoteSamplePhoto）对所在卡片的通知：开始与结束编辑文字或录音、取消、关闭
 */
public interface PhotoCallBack {

	void onEditStart();

	void onEditDone();

	void onCancel();

	void onClose();

	void onRecordStop();

	void onRecordFinish();

	/** the photo's voice was deleted: the card shows 录音 again (IconCallback's) */
	void showRightIcon();
}
