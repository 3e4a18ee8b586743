/*
 * On the UI thread, rebuilds the row items. On the first run it attaches a LinkmanListAdapter over
 * rowItems; later runs reuse that adapter and only notify it of the change.
 */
package com.uu.uunavi.uicell.im;

import com.uu.uunavi.uicell.im.adapter.LinkmanListAdapter;

import java.util.List;

/**
 * 悠悠客会话排好后（界面线程）：重建行，第一次时装上列表的适配器，之后让它刷新（result 为排好的会话）
 */
class ListUpdateTask implements Runnable {

	private final CellIMYouYouKe activity;

	private final List result;

	ListUpdateTask(CellIMYouYouKe activity, List result) {
		this.activity = activity;
		this.result = result;
	}

	@Override
	public void run() {
		activity.buildRows();
		if (activity.adapter == null) {
			activity.adapter = new LinkmanListAdapter(activity, activity.rowItems);
			activity.listView.setAdapter(activity.adapter);
		} else {
			activity.adapter.notifyDataSetChanged();
		}
	}
}
