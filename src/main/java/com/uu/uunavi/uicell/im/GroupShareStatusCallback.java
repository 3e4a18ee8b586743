/*
 * Gets a group's sharing state from a status query, as MessageCallback requests after
 * location-share messages. On the UI thread, "on" sets the status text and shows the banner; "off"
 * hides the banner and leaves the text unchanged.
 */
package com.uu.uunavi.uicell.im;

import android.view.View;

import com.uu.engine.user.im.GroupShareStateListener;

/**
 * 查到群的位置共享状态（请求的线程里）：在界面线程按状态显示或收起状态条
 */
class GroupShareStatusCallback implements GroupShareStateListener {

	private final CellIMConversation activity;

	GroupShareStatusCallback(CellIMConversation activity) {
		this.activity = activity;
	}

	@Override
	public void onGroupShareChanged(String groupId, final boolean sharing) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (sharing) {
					activity.shareStatusText.setText("群位置共享已开启");
					activity.sharingBanner.setVisibility(View.VISIBLE);
				} else {
					activity.sharingBanner.setVisibility(View.GONE);
				}
			}
		});
	}
}
