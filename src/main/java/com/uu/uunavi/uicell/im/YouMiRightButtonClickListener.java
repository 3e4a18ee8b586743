package com.uu.uunavi.uicell.im;

import android.content.Intent;
import android.view.View;

/**
 * 悠密列表标题栏的右按钮：去添加联系人
 */
class YouMiRightButtonClickListener implements View.OnClickListener {

	private final CellIMYouMi activity;

	YouMiRightButtonClickListener(CellIMYouMi activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.startActivity(new Intent(activity, CellIMAddPerson.class));
	}
}
