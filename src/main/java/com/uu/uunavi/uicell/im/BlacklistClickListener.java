/*
 * Flips the shown user's blacklist state through the contact manager. It refreshes the views on
 * success and shows a toast on failure.
 */
package com.uu.uunavi.uicell.im;

import android.view.View;

import com.uu.engine.user.im.ImContactManager;
import com.uu.engine.user.im.ImResultListener;
import com.uu.engine.user.im.server.ImResult;
import com.uu.uunavi.R;
import com.uu.uunavi.uicommon.UIActivity;

/**
 * 操作菜单的“加入/移出黑名单”：收起菜单，按他现在在不在黑名单里加入或移出，完了重新显示
 */
class BlacklistClickListener implements View.OnClickListener {

	private final CellIMPersonDetail activity;

	BlacklistClickListener(CellIMPersonDetail activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.toggleActionMenu();
		// The menu is toggled even when no dialog can be shown, in which case no request is sent.
		if (!CellIMPersonDetail.showDialogOnce(activity, R.string.common_tip, R.string.tips_loading_receive)) {
			return;
		}
		// !isBlack selects the opposite of the current state: a blacklisted user is removed, and
		// anyone else is added.
		ImContactManager.getInstance().setBlacklist(activity.user, !activity.isBlack, new ImResultListener() {
			@Override
			public void onResult(final ImResult result) {
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						// The dialog is dismissed on the UI thread whatever the outcome.
						activity.dismissDialog();
						if (result.isSuccess()) {
							activity.refreshViews();
						} else {
							UIActivity.showToast(R.string.im_request_failed);
						}
					}
				});
			}
		});
	}
}
