package com.uu.uunavi.uicell.movie;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.uu.uunavi.uicell.CellFU1;
import com.uu.uunavi.uicommon.UIActivity;

/**
 * 支付结果页的“回首页”：回到地图首页（开着时关掉它上面的页面，没开时打开它）
 */
final class PaySuccessHomeClick implements View.OnClickListener {

	private final Activity activity;

	PaySuccessHomeClick(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (!UIActivity.ExitToActivity(CellFU1.class)) {
			activity.startActivity(new Intent(activity, CellFU1.class));
		}
	}
}
