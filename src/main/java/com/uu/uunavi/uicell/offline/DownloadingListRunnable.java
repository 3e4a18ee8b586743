/*
 * Rebuilds the in-progress section of the offline download page from the engine's task list. It
 * makes one row per task, with the task name and a paused or downloading label, then creates or
 * refreshes the adapter. It touches views, so it is posted to run on the UI thread.
 */
package com.uu.uunavi.uicell.offline;

import android.view.View;

import com.uu.engine.core.EngineCore;
import com.uu.engine.download.DownloadTask;
import com.uu.uunavi.R;
import com.uu.uunavi.uicell.base.ListCell;
import com.uu.uunavi.uicell.base.ListGroupItem;
import com.uu.uunavi.uicell.base.SimpleModeAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 在界面线程重列下载列表的正在下载部分：每个任务一行（区域名与状态）
 */
class DownloadingListRunnable implements Runnable {
	final MapOfflineDownloadActor actor;

	DownloadingListRunnable(MapOfflineDownloadActor actor) {
		this.actor = actor;
	}

	@Override
	public void run() {
		actor.taskItems = EngineCore.getInstance().getDownloadTasks();
		// Cleared and refilled rather than replaced, so the adapter keeps working on the same list
		// object across runs.
		actor.taskData.clear();
		for (int i = 0; i < actor.taskItems.size(); i++) {
			DownloadTask task = (DownloadTask) actor.taskItems.get(i);
			ListGroupItem row = new ListGroupItem();
			row.setLayoutId(R.layout.map_offline_download_execute_item);
			List cells = new ArrayList();
			ListCell name = new ListCell();
			name.setViewId(R.id.map_offline_download_execute_city_name_text);
			name.setText(task.name);
			cells.add(name);
			ListCell state = new ListCell();
			state.setViewId(R.id.map_offline_download_execute_city_ratio_text);
			// Only STATE_PAUSED shows the paused label; every other task state shows
			// "downloading".
			state.setText(task.state == DownloadTask.STATE_PAUSED ? "已暂停" : "下载中");
			cells.add(state);
			row.setCells(cells);
			actor.taskData.add(row);
		}
		// The adapter is created once, on the first run; later runs only notify it of the refilled
		// rows.
		if (actor.taskAdapter == null) {
			actor.taskAdapter = new SimpleModeAdapter(actor.context, actor.taskData);
			actor.taskList.setAdapter(actor.taskAdapter);
		} else {
			actor.taskAdapter.notifyDataSetChanged();
		}
		// With no tasks the whole section is hidden; the actor's empty view is then updated.
		actor.taskLayout.setVisibility(actor.taskData.isEmpty() ? View.GONE : View.VISIBLE);
		actor.updateEmptyView();
	}
}
