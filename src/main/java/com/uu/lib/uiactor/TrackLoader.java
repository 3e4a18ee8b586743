/*
 * Runs on a worker thread: it loads the saved track lines, wraps them in one group named 我的足迹, and
 * then swaps that group into the actor's list on the UI thread and refreshes it.
 */
package com.uu.lib.uiactor;

import android.app.Activity;

import com.uu.model.Track;
import com.uu.uunavi.biz.track.TrackInfo;
import com.uu.uunavi.biz.track.TrackManager;

import java.util.List;

/**
 * 我的轨迹页的加载：读出保存的足迹线（同收藏夹足迹页），作为一组，每条带起止时间（毫秒），回到界面线程刷新列表
 */
class TrackLoader implements Runnable {

	private final CollectionMyTrackActor actor;

	TrackLoader(CollectionMyTrackActor actor) {
		this.actor = actor;
	}

	@Override
	public void run() {
		List<TrackInfo> loaded = TrackManager.getInstance().loadPoints(55);
		final TrackGroup group = new TrackGroup();
		group.name = "我的足迹";
		for (TrackInfo info : loaded) {
			// 轨迹的开始时间与行程时间以秒计
			long start = (long) (info.getStartTime() * 1000.0);
			// End time is start plus travel time, e.g. a start of 100.0 s and a travel time of 60
			// s give 100000 and 160000 ms.
			group.tracks.add(new Track(info.getName(), start, start + info.getTravelTime() * 1000L));
			group.infos.add(info);
		}
		// If the thread was interrupted, the loaded group is dropped and the list keeps its old
		// contents.
		if (Thread.currentThread().isInterrupted()) {
			return;
		}
		((Activity) actor.context).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				actor.trackGroups.clear();
				actor.trackGroups.add(group);
				CollectionMyTrackActor.refreshGroups(actor);
			}
		});
	}
}
