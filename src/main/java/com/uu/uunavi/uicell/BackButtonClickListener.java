/*
 * Shared back handler. On CellFU1 it switches to map mode, so the home page stays open; any other
 * activity is finished.
 */
package com.uu.uunavi.uicell;

import android.app.Activity;
import android.view.View;

/**
 * 返回键：在地图首页的面板上回到地图，在其它页面上关闭页面
 */
final class BackButtonClickListener implements View.OnClickListener {

	private final Activity activity;

	BackButtonClickListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity instanceof CellFU1) {
			((CellFU1) activity).setModeVisibility(CellFU1.MODE_MAP);
		} else {
			activity.finish();
		}
	}
}
