/*
 * Builds a two-button alert: the positive button dismisses the dialog and then finishes the
 * activity passed in, and the negative button only dismisses the dialog.
 */
package com.uu.uunavi.uicell.sns.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

/**
 * 发表页有未发出的内容时离开：问一声，确定才放弃内容关闭发表页
 */
public class PublishExitDialog extends AlertDialog {

	/**
	 * activity is final because the positive button's anonymous listener captures it.
	 */
	public PublishExitDialog(final Activity activity, int theme) {
		super(activity, theme);
		setMessage("放弃这次编辑的内容吗？");
		setButton(BUTTON_POSITIVE, "放弃", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				activity.finish();
			}
		});
		setButton(BUTTON_NEGATIVE, "取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
	}
}
