/*
 * Gets the result of turning on group location sharing, delivered on the request's thread. On the
 * UI thread it closes the waiting dialog, then starts sharing if it is on, and otherwise shows a
 * try-again-later toast.
 */
package com.uu.uunavi.uicell.im;

import com.uu.engine.user.im.GroupShareStateListener;
import com.uu.uunavi.uicommon.UIActivity;

/**
 * 打开群的位置共享之后（请求的线程里）：在界面线程关掉等待框；开了就进地图，没开就提示
 */
class GroupShareCallback implements GroupShareStateListener {

	private final CellIMConversation activity;

	GroupShareCallback(CellIMConversation activity) {
		this.activity = activity;
	}

	@Override
	public void onGroupShareChanged(String groupId, final boolean sharing) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				UIActivity.closeDialog();
				if (sharing) {
					activity.startSharing();
				} else {
					UIActivity.showToast("没有打开群位置共享，请稍后再试");
				}
			}
		});
	}
}
