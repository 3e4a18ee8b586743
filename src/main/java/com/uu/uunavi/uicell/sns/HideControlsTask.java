/*
 * A Timer runs its tasks on its own thread, so hiding the title bar is posted to the UI thread.
 */
package com.uu.uunavi.uicell.sns;

import java.util.TimerTask;

/**
 * 编辑图片页打开3秒后：在UI线程上收起标题栏
 */
class HideControlsTask extends TimerTask {

	private final CellSnsEditPhoto activity;

	HideControlsTask(CellSnsEditPhoto activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				activity.hideControls();
			}
		});
	}
}
