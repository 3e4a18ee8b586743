/*
 * Starts the add-person screen from whatever Activity it was given. Because the field is typed as
 * a plain Activity, any screen can reuse it.
 */
package com.uu.uunavi.uicell.im;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

/**
 * 聊天设置页标题栏的加号：去添加邻友
 */
class AddPersonClickListener implements View.OnClickListener {

	private final Activity activity;

	AddPersonClickListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.startActivity(new Intent(activity, CellIMAddPerson.class));
	}
}
