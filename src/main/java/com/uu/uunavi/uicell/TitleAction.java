/*
 * Returns to the home activity when the detail page's map button is clicked.
 */
package com.uu.uunavi.uicell;

import android.app.Activity;
import android.view.View;

import com.uu.uunavi.uicommon.ActivityStack;
import com.uu.uunavi.uicommon.UIActivity;

/**
 * 地点详情页（与选点详情页）标题栏右边的地图按钮：回到主地图页（关掉它上面的页面）
 */
final class TitleAction implements View.OnClickListener {

	private final Activity activity;

	TitleAction(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// If ExitToActivity reports false for the home activity, this page is finished instead.
		if (!UIActivity.ExitToActivity(ActivityStack.getHomeActivity())) {
			activity.finish();
		}
	}
}
