/*
 * Asks UIActivity to go back to the map home page. When ExitToActivity returns false, a new home
 * page is started from the given activity instead.
 */
package com.uu.uunavi.uicell.user;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.uu.uunavi.uicell.CellFU1;
import com.uu.uunavi.uicommon.UIActivity;

/**
 * 标题栏的首页或菜单按钮：回到地图首页（开着时关掉它上面的页面，没开时打开它）
 */
public class HomePageClickListener implements View.OnClickListener {

	private final Activity activity;

	public HomePageClickListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (!UIActivity.ExitToActivity(CellFU1.class)) {
			activity.startActivity(new Intent(activity, CellFU1.class));
		}
	}
}
