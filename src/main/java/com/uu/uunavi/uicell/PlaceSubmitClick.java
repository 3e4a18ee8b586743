/*
 * Rejects a blank name, then shows a non-cancelable progress dialog and runs submitPlace on a new
 * thread. Back on the UI thread it closes the dialog and re-enables the button before reporting
 * the outcome.
 */
package com.uu.uunavi.uicell;

import android.app.Activity;
import android.view.View;

import com.uu.uunavi.uicommon.UIActivity;

/**
 * 新增地点页的提交：有名称时在后台提交，成功后关闭本页
 */
class PlaceSubmitClick implements View.OnClickListener {

	private final CellPlaceAdd activity;

	PlaceSubmitClick(CellPlaceAdd activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.nameEdit.getText().toString().trim().length() == 0) {
			UIActivity.showToast("请填写地点名称");
			return;
		}
		// Disabling the button blocks a second submission while the thread runs.
		v.setEnabled(false);
		final View button = v;
		UIActivity.showDialog(activity, "", "正在提交…", false, false, null);
		new Thread(new Runnable() {
			@Override
			public void run() {
				final boolean sent = activity.submitPlace();
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// The dialog is closed on both outcomes, so a failure never leaves it on
						// screen.
						UIActivity.closeDialog();
						button.setEnabled(true);
						if (sent) {
							UIActivity.showToast("地点已提交，谢谢");
							activity.setResult(Activity.RESULT_OK);
							activity.finish();
						} else {
							UIActivity.showToast("提交失败，请稍后重试");
						}
					}
				});
			}
		}).start();
	}
}
