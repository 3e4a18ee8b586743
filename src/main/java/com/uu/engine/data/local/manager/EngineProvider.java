/*
 * Single shared entry the collection screens use to save marked points and tracks. A marked point
 * gets its group type from the group database before it goes to the mark-point sync store. A track
 * is saved by renaming the track of the same id that the track manager already holds.
 */
package com.uu.engine.data.local.manager;

import com.uu.engine.user.mark.sync.MarkPointSync;
import com.uu.model.MarkPointInfo;
import com.uu.uunavi.biz.track.TrackInfo;
import com.uu.uunavi.biz.track.TrackManager;

/**
 * 收藏页所用的轨迹管理者
 */
public class EngineProvider {

	private static final EngineProvider instance = new EngineProvider();

	public static EngineProvider getInstance() {
		return instance;
	}

	/**
	 * 收藏一个标记点：按所选分组的名称定分组类型（没有这个分组时用标记点带的类型），存到本地的标记点里，等同步存到云端
	 */
	public boolean addMarkpoint(MarkPointInfo markpoint) {
		// The point's type is overwritten in place: a known group name gives that group's type,
		// and otherwise the point keeps its current type.
		markpoint.type = GroupDatabase.getType(markpoint.groupName, markpoint.type);
		return MarkPointSync.add(markpoint);
	}

	/**
	 * 收藏一条轨迹：记录下来的同一ID的轨迹用这个名称存下；没有这条轨迹时为false
	 */
	public boolean addTrack(TrackInfo track) {
		TrackManager manager = TrackManager.getInstance();
		TrackInfo saved = manager.findPoint(track.getId());
		// Only tracks the track manager already knows can be saved; the incoming object is used
		// just for its id and name.
		if (saved == null) {
			return false;
		}
		saved.setName(track.getName());
		return manager.updatePoint(saved);
	}
}
