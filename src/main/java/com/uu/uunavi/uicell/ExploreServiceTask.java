/*
 * Meant to run off the UI thread. It stops guidance there, then posts the dialog closing and the
 * opening of the mall page back to the UI thread.
 */
package com.uu.uunavi.uicell;

import android.content.Intent;

import com.uu.engine.guide.control.GuideManager;
import com.uu.uunavi.uicommon.UIActivity;

/**
 * 探索页的“服务”（在自己的线程里）：结束正在进行的导航，然后收起提示框，打开商城页
 */
final class ExploreServiceTask implements Runnable {

	private final CellExplore activity;

	ExploreServiceTask(CellExplore activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		GuideManager.stopGuide();
		// Dialog and activity calls need the UI thread, hence runOnUiThread.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				UIActivity.closeDialog();
				activity.startActivity(new Intent(activity, CellMall.class));
			}
		});
	}
}
