/*
 * Calls submit on the worker thread it runs on, then on the UI thread clears the activity's task
 * reference and either finishes with RESULT_OK or shows a retry toast.
 */
package com.uu.uunavi.uicell;

import com.uu.uunavi.uicommon.UIActivity;

/**
 * 地点报错页的提交（工作线程）：连同照片记下这条报错并开始上传，回到界面线程后关闭本页或提示失败
 */
class PlaceErrorSubmitTask implements Runnable {

	private final CellPlaceError activity;

	PlaceErrorSubmitTask(CellPlaceError activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		final boolean saved = activity.submit();
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				activity.task = null;
				if (saved) {
					UIActivity.showToast("报错已提交，谢谢");
					activity.setResult(android.app.Activity.RESULT_OK);
					activity.finish();
				} else {
					UIActivity.showToast("报错没有保存，请稍后重试");
				}
			}
		});
	}
}
