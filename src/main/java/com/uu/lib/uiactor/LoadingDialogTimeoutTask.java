/*
 * Sleeps for the timeout on its own thread, and an interrupt ends it quietly. Otherwise it acts on
 * the UI thread, closing the dialog and showing the empty result only if that dialog is still
 * showing.
 */
package com.uu.lib.uiactor;

/**
 * 周边页等待框的时限：30 秒后还在等时收起它，显示无结果
 */
final class LoadingDialogTimeoutTask implements Runnable {

	private static final long TIMEOUT_MS = 30 * 1000;

	private final SearchArroundActor actor;

	LoadingDialogTimeoutTask(SearchArroundActor actor) {
		this.actor = actor;
	}

	@Override
	public void run() {
		try {
			Thread.sleep(TIMEOUT_MS);
		} catch (InterruptedException e) {
			return;
		}
		actor.viewPager.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (actor.progressDialog != null && actor.progressDialog.isShowing()) {
					actor.dismissLoadingDialog();
					actor.showEmptyResult();
				}
			}
		});
	}
}
