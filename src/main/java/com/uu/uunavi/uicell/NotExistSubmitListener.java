/*
 * Checks that a photo path and a preview bitmap both exist, then runs saveFeedback on a new thread
 * and reports the outcome back on the UI thread.
 */
package com.uu.uunavi.uicell;

import android.app.Activity;
import android.view.View;

import com.uu.uunavi.uicommon.UIActivity;

/**
 * 地点不存在页的提交：要有一张现场照片（照片一行标着必填）；在后台记下这条反馈并上传，成功后关闭本页
 */
class NotExistSubmitListener implements View.OnClickListener {

	private final CellPlaceNotExist activity;

	NotExistSubmitListener(CellPlaceNotExist activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(final View v) {
		if (activity.photoPath == null || activity.photoPath.length() == 0 || activity.previewBitmap == null) {
			UIActivity.showToast("请拍一张现场的照片");
			return;
		}
		// Disabled while the save runs so further taps cannot start a second thread; it is
		// re-enabled on both outcomes.
		v.setEnabled(false);
		new Thread(new Runnable() {
			@Override
			public void run() {
				final boolean saved = activity.saveFeedback();
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// Re-enabled before the outcome branch, so after a failed save the user
						// can tap again at once.
						v.setEnabled(true);
						if (saved) {
							UIActivity.showToast("反馈已提交，谢谢");
							activity.setResult(Activity.RESULT_OK);
							activity.finish();
						} else {
							UIActivity.showToast("反馈没有保存，请稍后重试");
						}
					}
				});
			}
		}).start();
	}
}
