package com.uu.uunavi.uicell.traveldialy;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * The notes haven't been read yet: asks whether to load them now; yes loads them.
 */
class LoginPromptDialog extends AlertDialog {

	LoginPromptDialog(Context context, final CellNoteMain activity, int theme) {
		super(context, theme);
		setMessage("游记还没有加载，现在加载吗？");
		setButton(BUTTON_POSITIVE, "确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				activity.needLogin = true;
				activity.checkLoginAndLoad();
			}
		});
		setButton(BUTTON_NEGATIVE, "取消", (DialogInterface.OnClickListener) null);
	}
}
