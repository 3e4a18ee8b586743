/*
 * Handles the result of removing a member. On success it first reloads the members on the thread
 * that delivered the result. Then, on the UI thread, it closes the dialog, clears busy and, on
 * failure, shows the error message or a generic one.
 */
package com.uu.uunavi.uicell.im;

import com.uu.engine.user.im.ImResultListener;
import com.uu.engine.user.im.server.ImResult;
import com.uu.uunavi.R;
import com.uu.uunavi.uicommon.UIActivity;

/**
 * 移出成员的结果（请求的线程里）：在界面线程关掉等待框；移出了就重读成员，没移出就说原因
 */
class RemoveMemberCallback implements ImResultListener {

	private final CellIMChatMember activity;

	RemoveMemberCallback(CellIMChatMember activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(final ImResult result) {
		if (result.isSuccess()) {
			// The reload starts here, before the UI work is posted, on the result's own thread.
			activity.reloadMembersWithSelf();
		}
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				UIActivity.closeDialog();
				// busy is cleared on both outcomes, so another request can be made.
				activity.busy = false;
				if (!result.isSuccess()) {
					UIActivity.showToast(result.getError().getMessage() != null ? result.getError().getMessage()
							: activity.getString(R.string.im_request_failed));
				}
			}
		});
	}
}
