/*
 * Receives the edit page's save outcome and always closes the wait dialog first. Any message whose
 * what is not SAVED is handled as a failure.
 */
package com.uu.uunavi.uicell.user;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.uu.uunavi.uicommon.UIActivity;

/**
 * 修改资料页保存的结果（界面线程）：关掉等待框；成功时回到进来之前的页面并关闭本页，失败时提示
 */
class EditInfoHandler extends Handler {

	static final int SAVED = 1;

	static final int FAILED = 2;

	private final CellUserEditInfo activity;

	EditInfoHandler(CellUserEditInfo activity) {
		// Bound to the main looper, so a save thread can send its result here and the UI changes
		// run on the UI thread.
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		UIActivity.closeDialog();
		if (msg.what == SAVED) {
			activity.changed = true;
			UIActivity.showToast("资料已保存");
			// When the page was opened from account management it only finishes, without returning
			// to the previous page.
			if (!activity.fromManageAccount) {
				CellUserEditInfo.returnToPreviousPage();
			}
			activity.finish();
		} else {
			UIActivity.showToast("资料没有保存，请稍后重试");
		}
	}
}
