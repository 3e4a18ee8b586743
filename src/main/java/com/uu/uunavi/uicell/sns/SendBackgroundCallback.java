/*
 * Receives the cover upload result: on success it hands the clipped image path back to the caller
 * with RESULT_OK and closes, and on failure it shows a toast and stays open.
 */
package com.uu.uunavi.uicell.sns;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.uu.engine.user.sns.data.listener.SnsCoverListener;
import com.uu.uunavi.uicommon.UIActivity;

/**
 * 修剪背景图页：封面图提交完（在请求的线程里）时关掉“提交中”；成功时把剪好的图片交回上一页并关闭，
 * 失败时提示
 */
class SendBackgroundCallback implements SnsCoverListener {

	private final SnsModifyBackgroundActivity activity;

	SendBackgroundCallback(SnsModifyBackgroundActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCoverUpdated(final boolean success) {
		// The callback may arrive off the UI thread, so the dialog, result and toast are all
		// handled through runOnUiThread.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				UIActivity.closeDialog();
				if (success) {
					Intent data = new Intent();
					data.putExtra("picturePath", activity.backgroundPath);
					activity.setResult(Activity.RESULT_OK, data);
					activity.finish();
				} else {
					Toast.makeText(activity, "背景图提交失败，请稍后再试", Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
}
