package com.uu.uunavi.uicell;

import android.content.Intent;
import android.view.View;

import com.uu.uunavi.uicommon.UIActivity;

/**
 * 收藏电子眼页标题栏右边的菜单按钮：回到地图首页（开着时关掉它上面的页面，没开时打开它）
 */
class MenuClickListener implements View.OnClickListener {

	private final CellStoreEleEye activity;

	MenuClickListener(CellStoreEleEye activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (!UIActivity.ExitToActivity(CellFU1.class)) {
			activity.startActivity(new Intent(activity, CellFU1.class));
		}
	}
}
