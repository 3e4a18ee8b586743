/*
 * Reloads the requests by posting a NewYouMeMessageTask to the UI thread, so it can be started
 * from any thread.
 */
package com.uu.uunavi.uicell.im;

/**
 * 读出悠密申请并显示：读取时也会改空白提示，所以交到界面线程上做
 */
class NewYouMeLoadTask implements Runnable {

	private final CellIMNewYouMe activity;

	NewYouMeLoadTask(CellIMNewYouMe activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.runOnUiThread(new NewYouMeMessageTask(activity));
	}
}
