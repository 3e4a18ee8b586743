/*
 * Handles the title bar's back button: if the screen reports content it shows the exit
 * confirmation dialog, and otherwise it closes the screen at once.
 */
package com.uu.uunavi.uicell.sns;

import android.view.View;

import com.uu.uunavi.uicell.sns.dialog.PublishExitDialog;

/**
 * 发表页标题栏的返回：有未发出的内容时先问一声（与返回键相同），否则直接关闭
 */
class PublishBackClickListener implements View.OnClickListener {

	private final CellSnsPublish activity;

	PublishBackClickListener(CellSnsPublish activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.hasContent()) {
			new PublishExitDialog(activity, 2131492871).show();
		} else {
			activity.finish();
		}
	}
}
