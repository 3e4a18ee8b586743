/*
 * Leaves the group shown on the member page after a confirmation. The activity's busy flag guards
 * against a second request: a click while it is set is ignored, exitGroup sets it, and the result
 * callback clears it on the UI thread. That callback also closes the loading dialog and either
 * leaves the page or shows a toast.
 */
package com.uu.uunavi.uicell.im;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import com.uu.engine.user.im.ImContactManager;
import com.uu.engine.user.im.ImResultListener;
import com.uu.engine.user.im.server.ImResult;
import com.uu.uunavi.R;
import com.uu.uunavi.uicommon.UIActivity;

/**
 * 群成员页的“退出”：问过后退出这个群；退出了就回到之前的页面，没退出就说原因
 */
class ExitClickListener implements View.OnClickListener {

	private final CellIMChatMember activity;

	ExitClickListener(CellIMChatMember activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.busy) {
			return;
		}
		new AlertDialog.Builder(activity).setMessage(R.string.im_chat_member_exit_confirm)
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						exitGroup();
					}
				}).setNegativeButton(android.R.string.cancel, null).show();
	}

	/**
	 * busy is set before the dialog and the request, so a click that arrives during the request
	 * returns at once.
	 */
	private void exitGroup() {
		activity.busy = true;
		UIActivity.showDialog(activity, activity.getString(R.string.tips_title),
				activity.getString(R.string.tips_loading_receive), true, true, activity.cancelListener);
		ImContactManager.getInstance().exitGroup(activity.targetUucode, new ImResultListener() {
			@Override
			public void onResult(final ImResult result) {
				// onResult arrives on the request's thread; the dialog, the flag and the toast are
				// all handled on the UI thread.
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						UIActivity.closeDialog();
						activity.busy = false;
						if (result.isSuccess()) {
							activity.exitToPrevious();
						} else {
							// Uses the server's error message when there is one, otherwise the
							// generic request-failed string.
							UIActivity.showToast(result.getError().getMessage() != null ? result.getError().getMessage()
									: activity.getString(R.string.im_request_failed));
						}
					}
				});
			}
		});
	}
}
