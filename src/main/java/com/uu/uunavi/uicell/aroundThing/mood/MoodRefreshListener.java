package com.uu.uunavi.uicell.aroundThing.mood;

import com.uu.engine.user.aroundthing.mood.MoodListener;
import com.uu.engine.user.aroundthing.mood.bean.MoodPublishBaseInfo;

import java.util.List;

/**
 * The participate page's mood events: a page of the moods the user commented on has arrived (cursor
 * 0 the first page, which replaces the list, else an older page, appended); the list is rebuilt.
 */
final class MoodRefreshListener implements MoodListener {

	private final CellMyParticipatePage page;

	MoodRefreshListener(CellMyParticipatePage page) {
		this.page = page;
	}

	@Override
	public void onMoodSent(MoodPublishBaseInfo mood, boolean success) {
	}

	@Override
	public void onMoodsLoaded(int mode, List moods) {
	}

	@Override
	@SuppressWarnings("unchecked")
	public void onParticipateMoodsLoaded(final double cursor, final List moods) {
		if (moods == null || (cursor != 0.0 && moods.isEmpty())) {
			page.runOnUiThread(new LoadEmptyTask(page));
			return;
		}
		// the rows the list shows are rebuilt on the UI thread, as a ListView requires
		page.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				synchronized (page.lock) {
					if (cursor == 0.0) {
						page.publishInfos.clear();
					}
					page.publishInfos.addAll(moods);
				}
				page.updateList();
			}
		});
	}
}
