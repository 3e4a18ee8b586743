/*
 * Loader run on a worker thread. It reads every record and builds one group from them, filling
 * items and places at the same index. It then posts a runnable that replaces the actor's
 * destinations with that group and refreshes the list.
 */
package com.uu.lib.uiactor;

import android.app.Activity;

import com.uu.engine.user.cloud.store.UserDataStore;
import com.uu.model.BusStationBean;
import com.uu.model.PlaceInfo;
import com.uu.uunavi.uicell.CellCollectionViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 收藏夹与历史目的地页的历史目的地的加载：读出到过的目的地（新的在前），作为一组，回到界面线程刷新列表和未上传提示
 */
class HistoryLoadTask implements Runnable {

	private final CollectionHistoryDestinationActor actor;

	HistoryLoadTask(CollectionHistoryDestinationActor actor) {
		this.actor = actor;
	}

	@Override
	public void run() {
		List<PlaceInfo> records = UserDataStore.getRecords();
		final DestinationGroup group = new DestinationGroup(actor);
		group.name = "历史目的地";
		// Walking backwards reverses the store order: records A, B, C give a group of C, B, A.
		for (int i = records.size() - 1; i >= 0; i--) {
			PlaceInfo place = records.get(i);
			group.items.add(new BusStationBean(place.getName(), place.getTime()));
			group.places.add(place);
		}
		// Interruption is checked once, after the walk, so a cancelled load leaves the page's
		// current list as it was.
		if (Thread.currentThread().isInterrupted()) {
			return;
		}
		((Activity) actor.context).runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The list is cleared and refilled on the UI thread, so the list view never sees a
				// half-built group.
				actor.destinations.clear();
				actor.destinations.add(group);
				actor.ready = true;
				actor.refresh();
				// 未上传提示在收藏夹页上；历史目的地页（CellCollectionHistory）没有它
				if (actor.context instanceof CellCollectionViewPager) {
					CollectionHistoryDestinationActor.updateNoticeView(actor);
				}
			}
		});
	}
}
