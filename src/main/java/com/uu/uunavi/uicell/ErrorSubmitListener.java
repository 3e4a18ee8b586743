/*
 * Checks for changes first, then runs PlaceErrorSubmitTask on a new thread.
 */
package com.uu.uunavi.uicell;

import android.view.View;

import com.uu.uunavi.uicommon.UIActivity;

/**
 * 地点报错页标题栏的提交：改了名称、说明、位置或地址时在后台记下这条报错并上传，否则提示没有改动
 */
class ErrorSubmitListener implements View.OnClickListener {

	private final CellPlaceError activity;

	ErrorSubmitListener(CellPlaceError activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (!CellPlaceError.hasChanges(activity)) {
			UIActivity.showToast("地点的信息没有改动");
			return;
		}
		// A non-null task means a submission is already running, so repeat taps are ignored.
		if (activity.task != null) {
			return;
		}
		// Stored on the page before the thread starts, so the check above sees it on the next tap.
		activity.task = new PlaceErrorSubmitTask(activity);
		new Thread(activity.task).start();
	}
}
