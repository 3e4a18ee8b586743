/*
 * Handles a rename result on the UI thread. The page keeps the requested name only after the
 * server accepts it. The name comes from the constructor, not from the result.
 */
package com.uu.uunavi.uicell.im;

import com.uu.engine.user.im.ImResultListener;
import com.uu.engine.user.im.server.ImResult;
import com.uu.uunavi.R;
import com.uu.uunavi.uicommon.UIActivity;

/**
 * 群改名的结果（请求的线程里）：在界面线程关掉等待框；改成了就记下新名，没改成就说原因
 */
class RenameCallback implements ImResultListener {

	private final CellIMChatMember activity;

	private final String name;

	RenameCallback(CellIMChatMember activity, String name) {
		this.activity = activity;
		this.name = name;
	}

	@Override
	public void onResult(final ImResult result) {
		// Everything, including the groupName write, runs on the UI thread.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				UIActivity.closeDialog();
				activity.busy = false;
				if (result.isSuccess()) {
					activity.groupName = name;
				} else {
					// Falls back to im_request_failed when the error carries no message.
					UIActivity.showToast(result.getError().getMessage() != null ? result.getError().getMessage()
							: activity.getString(R.string.im_request_failed));
				}
			}
		});
	}
}
