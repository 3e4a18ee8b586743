/*
 * Shows the shared confirm layout with a fixed downloading message. OK dismisses the dialog and
 * exits the whole program; Cancel only dismisses.
 */
package com.uu.uunavi.uicell;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.uu.uunavi.R;
import com.uu.uunavi.uicommon.UIActivity;

/**
 * 还有下载在进行时按返回键：确认后退出程序，取消则留在首页
 */
public class ExitConfirmDialog extends Dialog {

	public ExitConfirmDialog(Activity owner, CellFU1 activity, int theme) {
		super(owner, theme);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cell_confirm_dialog);
		((TextView) findViewById(R.id.cell_confirm_message)).setText(R.string.cell_exit_downloading);
		findViewById(R.id.cell_confirm_ok).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Dismissed before ExitProgram so the dialog is not left showing while the program
				// shuts down.
				dismiss();
				UIActivity.ExitProgram();
			}
		});
		findViewById(R.id.cell_confirm_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}
}
