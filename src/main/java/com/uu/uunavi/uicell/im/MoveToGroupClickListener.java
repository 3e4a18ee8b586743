/*
 * Handles the action-menu move button on a person's detail page. A user with no confidant role is
 * sent to the verification page to be added. A user with a role is removed as confidant, and on
 * reply the page either refreshes or shows a failure toast.
 */
package com.uu.uunavi.uicell.im;

import android.view.View;

import com.uu.engine.user.im.ImContactManager;
import com.uu.engine.user.im.ImResultListener;
import com.uu.engine.user.im.bean.vo.User;
import com.uu.engine.user.im.server.ImResult;
import com.uu.uunavi.R;
import com.uu.uunavi.uicommon.UIActivity;

/**
 * 操作菜单的“移到邻友/悠密”：悠密退回邻友；邻友去身份验证，加为悠密
 */
class MoveToGroupClickListener implements View.OnClickListener {

	private final CellIMPersonDetail activity;

	private final User user;

	MoveToGroupClickListener(CellIMPersonDetail activity, User user) {
		this.activity = activity;
		this.user = user;
	}

	@Override
	public void onClick(View v) {
		activity.toggleActionMenu();
		if (user.getConfidantsRole() == null) {
			activity.startCheckAddActivity();
			return;
		}
		// When showDialogOnce reports false, no removal request is sent, so a repeated tap does
		// not send a second one.
		if (!CellIMPersonDetail.showDialogOnce(activity, R.string.common_tip, R.string.tips_loading_receive)) {
			return;
		}
		ImContactManager.getInstance().removeConfidant(user, new ImResultListener() {
			@Override
			public void onResult(final ImResult result) {
				// The reply is moved to the UI thread before the dialog and views are touched.
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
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
