/*
 * Loads the saved tracks off the UI thread and adds each one to both the row records and the infos
 * list in the same order, so their indexes match. An interrupted thread stops before touching the
 * UI. Otherwise the single group replaces all groups, and the list and the new-track count are
 * refreshed.
 */
package com.uu.lib.uiactor;

import android.app.Activity;

import com.uu.model.TrackRecord;
import com.uu.uunavi.biz.track.TrackInfo;
import com.uu.uunavi.biz.track.TrackManager;

import java.util.List;

/**
 * 收藏夹足迹页的加载：读出保存的足迹线（同“我的足迹”页），作为一组，回到界面线程刷新列表和新足迹提示
 */
class LoadRunnable implements Runnable {

	private final CollectionTrackActor actor;

	LoadRunnable(CollectionTrackActor actor) {
		this.actor = actor;
	}

	@Override
	public void run() {
		List<TrackInfo> loaded = TrackManager.getInstance().loadPoints(55);
		final TrackGroup group = new TrackGroup();
		group.name = "我的足迹";
		for (TrackInfo track : loaded) {
			group.tracks.add(new TrackRecord(track.getName(), track.getStartTime(), track.getDistance()));
			group.infos.add(track);
		}
		if (Thread.currentThread().isInterrupted()) {
			return;
		}
		((Activity) actor.context).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				actor.trackGroups.clear();
				actor.trackGroups.add(group);
				CollectionTrackActor.rebuildGroups(actor);
				CollectionTrackActor.showNewCount(actor);
			}
		});
	}
}
