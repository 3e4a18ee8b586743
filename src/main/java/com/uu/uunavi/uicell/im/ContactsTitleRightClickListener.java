/*
 * Starts the UU-code add screen from any Activity it was given.
 */
package com.uu.uunavi.uicell.im;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

/**
 * 标题栏右边（UU码）：打开按UU码加邻友页
 */
class ContactsTitleRightClickListener implements View.OnClickListener {

	private final Activity activity;

	ContactsTitleRightClickListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.startActivity(new Intent(activity, CellIMAddFromUUCode.class));
	}
}
