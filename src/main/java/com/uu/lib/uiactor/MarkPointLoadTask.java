/*
 * Reads all local mark points off the UI thread and sorts them by type into two parallel lists,
 * GroupItem headers and MarkGroup contents, whose indexes match. Both lists are handed to the
 * actor on the UI thread, where they are swapped in, the expand states are resized to the group
 * count, and the list and notice are refreshed.
 */
package com.uu.lib.uiactor;

import android.app.Activity;

import com.uu.engine.user.mark.sync.MarkPointSync;
import com.uu.model.GroupItem;
import com.uu.model.MarkPointInfo;
import com.uu.model.MarkPointRecord;

import java.util.ArrayList;
import java.util.List;

/**
 * 收藏夹标记点页的加载：读出本地的标记点，按类型分组（类型 1 为默认分组，排在最前），
 * 回到界面线程刷新列表和未上传提示
 */
class MarkPointLoadTask implements Runnable {

	private final CollectionMarkPointActor actor;

	MarkPointLoadTask(CollectionMarkPointActor actor) {
		this.actor = actor;
	}

	@Override
	public void run() {
		List<MarkPointInfo> all = MarkPointSync.loadAll();
		// An interrupt during loading stops the task before any grouping or UI work.
		if (Thread.currentThread().isInterrupted()) {
			return;
		}
		final ArrayList groupItems = new ArrayList();
		final List<MarkGroup> groups = new ArrayList<MarkGroup>();
		GroupItem defaultGroup = new GroupItem();
		defaultGroup.setId(1);
		defaultGroup.setType(1);
		defaultGroup.setName("标记点");
		groupItems.add(defaultGroup);
		groups.add(new MarkGroup(actor));
		for (MarkPointInfo info : all) {
			// A linear search finds the group with a matching type; with points typed 1, 3, 1,
			// both type 1 points join the default group and the type 3 point gets a new group at
			// index 1.
			int index = -1;
			for (int i = 0; i < groupItems.size(); i++) {
				if (((GroupItem) groupItems.get(i)).getType() == info.type) {
					index = i;
					break;
				}
			}
			if (index < 0) {
				GroupItem item = new GroupItem();
				item.setId(info.type);
				item.setType(info.type);
				item.setName("分组" + info.type);
				groupItems.add(item);
				groups.add(new MarkGroup(actor));
				index = groupItems.size() - 1;
			}
			MarkGroup group = groups.get(index);
			group.items.add(new MarkPointRecord(info.name, info.time));
			group.points.add(info);
		}
		((Activity) actor.context).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				actor.markPoints = groupItems;
				actor.groups = groups.toArray(new MarkGroup[groups.size()]);
				CollectionMarkPointActor.updateExpandedStates(actor, groupItems.size());
				actor.initialized = true;
				actor.refresh();
				CollectionMarkPointActor.updateNoticeView(actor);
			}
		});
	}
}
