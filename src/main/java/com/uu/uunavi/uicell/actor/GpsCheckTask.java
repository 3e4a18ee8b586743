/*
 * Runnable that posts to the menu context's UI thread, closes the shared UIActivity dialog, then
 * starts CellDiagnoseGps; the context must be an Activity.
 */
package com.uu.uunavi.uicell.actor;

import android.app.Activity;
import android.content.Intent;

import com.uu.uunavi.uicell.CellDiagnoseGps;
import com.uu.uunavi.uicommon.UIActivity;

/**
 * 菜单“GPS状态”：GPS已定位时，在检查对话框之后关掉对话框，打开 GPS 诊断页面
 */
class GpsCheckTask implements Runnable {

	private final CellFuMapMenu menu;

	GpsCheckTask(CellFuMapMenu menu) {
		this.menu = menu;
	}

	@Override
	public void run() {
		final Activity activity = (Activity) menu.context;
		activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				UIActivity.closeDialog();
				activity.startActivity(new Intent(activity, CellDiagnoseGps.class));
			}
		});
	}
}
