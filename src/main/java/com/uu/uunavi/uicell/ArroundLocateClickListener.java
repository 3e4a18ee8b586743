/*
 * Returns to the map home page by exiting to CellFU1 through UIActivity. The stored activity
 * reference is not used by the click.
 */
package com.uu.uunavi.uicell;

import android.view.View;
import com.uu.uunavi.uicommon.UIActivity;

/**
 * 周边分类页标题栏的地图键：回到地图首页
 */
final class ArroundLocateClickListener implements View.OnClickListener {

	private final CellSearchArroundCategory activity;

	ArroundLocateClickListener(CellSearchArroundCategory activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		UIActivity.ExitToActivity(CellFU1.class);
	}
}
