package com.uu.uunavi.uicell.im;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

/**
 * 标题栏的加号、空列表的“添加”：去添加邻友
 */
class FriendAddClickListener implements View.OnClickListener {

	private final Activity activity;

	FriendAddClickListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.startActivity(new Intent(activity, CellIMAddPerson.class));
	}
}
