/*
 * Template for the profile page's in-place fields: subclasses supply only title, current and
 * apply, and onClick builds the dialog around them.
 */
package com.uu.uunavi.uicell.user;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

/**
 * 个人资料页上在原处改的一项：点这一行弹出带原值的输入框，“确定”后记下新值并重画资料页
 * （离开页面时与其他改动一起保存）
 */
abstract class FieldEditListener implements View.OnClickListener {

	final CellUserDetailInfo activity;

	FieldEditListener(CellUserDetailInfo activity) {
		this.activity = activity;
	}

	/** 输入框的标题 */
	abstract String title();

	/** 这一项现在的值 */
	abstract String current();

	/** 记下新值 */
	abstract void apply(String value);

	@Override
	public void onClick(View v) {
		final EditText input = new EditText(activity);
		// The dialog opens with the field's current value, and the next line puts the cursor after
		// it.
		input.setText(current());
		input.setSelection(input.getText().length());
		new AlertDialog.Builder(activity).setTitle(title()).setView(input)
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The trimmed text is stored even when empty, then refreshViews redraws
						// the page. Cancel changes nothing.
						apply(input.getText().toString().trim());
						activity.refreshViews();
					}
				}).setNegativeButton("取消", null).show();
	}
}
