/*
 * Background thread that waits one second and then calls CellFeedback.postResetRecordUi. An
 * interrupt cuts the wait short, but the reset still runs.
 */
package com.uu.uunavi.uicell;

/**
 * “时间太短”提示显示1秒后收起录音面板、恢复按住说话按钮
 */
class RecordHintDismissThread extends Thread {

	private final CellFeedback feedback;

	RecordHintDismissThread(CellFeedback feedback) {
		this.feedback = feedback;
	}

	@Override
	public void run() {
		try {
			Thread.sleep(1000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		CellFeedback.postResetRecordUi(feedback);
	}
}
