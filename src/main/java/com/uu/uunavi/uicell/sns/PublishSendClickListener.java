/*
 * Disables the send button, stops any preview, builds and sends the moment on a new thread, and
 * closes the screen without waiting.
 */
package com.uu.uunavi.uicell.sns;

import android.view.View;

/**
 * 发表页的“发送”：停下试听，在工作线程里生成并发出动态（朋友圈页从 SnsListener 得知结果），关闭发表页
 */
class PublishSendClickListener implements View.OnClickListener {

	private final CellSnsPublish activity;

	PublishSendClickListener(CellSnsPublish activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		v.setEnabled(false);
		activity.stopAudio();
		new Thread(new Runnable() {
			@Override
			public void run() {
				activity.sendMoment();
			}
		}, "sns-publish").start();
		activity.finish();
	}
}
