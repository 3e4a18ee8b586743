package com.uu.uunavi.uicell.balloon;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Leaving the publish page with words or a voice: asks first; yes leaves without the balloon.
 */
class ExitConfirmDialog extends AlertDialog {

	ExitConfirmDialog(Context context, final CellBalloonPublish activity, int theme) {
		super(context, theme);
		setMessage("放弃这个气球吗？");
		setButton(BUTTON_POSITIVE, "放弃", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				activity.stopVoicePreview();
				activity.setResult(Activity.RESULT_OK, null);
				activity.finish();
			}
		});
		setButton(BUTTON_NEGATIVE, "取消", (DialogInterface.OnClickListener) null);
	}
}
