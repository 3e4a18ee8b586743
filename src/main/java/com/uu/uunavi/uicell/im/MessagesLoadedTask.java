/*
 * Runs on the UI thread after group notifications are read. It shows the empty view or the list,
 * then creates or refreshes the shared adapter.
 */
package com.uu.uunavi.uicell.im;

import android.view.View;

import com.uu.uunavi.uicell.im.adapter.LinkmanListAdapter;

import java.util.List;

/**
 * 界面线程里显示读到的群通知：没有时显示空视图，有时显示列表
 */
class MessagesLoadedTask implements Runnable {

	private final CellIMGroupNotificationMessage activity;

	private final List msgs;

	MessagesLoadedTask(CellIMGroupNotificationMessage activity, List msgs) {
		this.activity = activity;
		this.msgs = msgs;
	}

	@Override
	public void run() {
		// A null list counts as empty, the same as a list with no elements.
		boolean empty = msgs == null || msgs.isEmpty();
		activity.emptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
		activity.listView.setVisibility(empty ? View.GONE : View.VISIBLE);
		// The adapter is built once over activity.items and attached. Later runs only notify it,
		// so the same items list object must keep being updated.
		if (activity.adapter == null) {
			activity.adapter = new LinkmanListAdapter(activity, activity.items, activity.adapterListener);
			activity.listView.setAdapter(activity.adapter);
		} else {
			activity.adapter.notifyDataSetChanged();
		}
	}
}
