/*
 * Takes any Activity rather than one page type, so any page can reuse it; it only starts
 * CellUserMyUU.
 */
package com.uu.uunavi.uicell.taketaxi;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.uu.uunavi.uicell.user.CellUserMyUU;

/**
 * 标题栏的“我的UU”
 */
class MyUUClickListener implements View.OnClickListener {

	private final Activity activity;

	MyUUClickListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.startActivity(new Intent(activity, CellUserMyUU.class));
	}
}
