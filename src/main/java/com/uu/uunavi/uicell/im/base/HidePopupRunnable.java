/*
 * Runnable for the UI thread that dismisses the page's single popup actor and hides the popup list
 * view; either one may be null and is then skipped.
 */
package com.uu.uunavi.uicell.im.base;

import android.view.View;

/**
 * 在界面线程上收起气泡：单个气泡和气泡列表
 */
class HidePopupRunnable implements Runnable {

	private final CellIMMapBase activity;

	HidePopupRunnable(CellIMMapBase activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (activity.paopaoActor != null) {
			activity.paopaoActor.dismiss();
		}
		if (activity.popupView != null) {
			activity.popupView.setVisibility(View.GONE);
		}
	}
}
